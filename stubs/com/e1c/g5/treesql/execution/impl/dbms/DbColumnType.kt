// Stand-in for the platform's SQL column type of a type descriptor.
package com.e1c.g5.treesql.execution.impl.dbms

import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.TypeDescriptor
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider

fun IDBMSSpecificConversionsProvider.getDbColumnType(dbType: String?, typeDescriptor: TypeDescriptor): String
{
	val type = requireNotNull(dbType)
	return if (typeDescriptor is StringTypeDescriptor) "$type(${typeDescriptor.length})" else type
}
