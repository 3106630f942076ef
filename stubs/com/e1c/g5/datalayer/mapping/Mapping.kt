// Stand-in for the platform's mapping of views to tables.
package com.e1c.g5.datalayer.mapping

import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature

interface IDbFieldEssence
{
	val valueNature: PrimitiveTypeNature
}

class FieldMapping(val dbFieldsOrdered: List<Map<IDbFieldEssence, String>>)

class ViewMapping(val tableName: String, private val fieldMappings: Map<String, FieldMapping>, val indexesMapping: Map<List<String>, String>)
{
	fun getFieldMapping(fieldName: String) = fieldMappings.getValue(fieldName)
}
