// Stand-in for the platform's DBMS kind enumeration.
package com._1c.dmf.common

enum class DatabaseType
{
	PostgreSql
}
