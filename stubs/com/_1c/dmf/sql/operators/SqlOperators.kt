// Stand-in for the platform's SQL column definition builder.
package com._1c.dmf.sql.operators

data class SqlColumnDefinition(val type: String, val collation: String? = null, val nullable: Boolean = true)
{
	fun withCollation(collation: String) = copy(collation = collation)
	fun withNullable(nullable: Boolean) = copy(nullable = nullable)
}

object SqlOperators
{
	fun define(type: String) = SqlColumnDefinition(type)
}
