// Stand-in for the platform's SQL identifier.
package com._1c.dmf.sql

data class SqlIdentifier(val name: String)
{
	companion object
	{
		fun name(name: String) = SqlIdentifier(name)
	}
}
