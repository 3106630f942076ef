// Stand-in for the platform's DBMS conversions provider, implemented by the caller.
package com.e1c.g5rt.datalayer.database

import com._1c.dmf.sqlframework.IDbmsVersion

interface IDBMSSpecificConversionsProvider
{
	fun getCollationName(dbmsVersion: IDbmsVersion?, caseSensitive: Boolean): String?
}
