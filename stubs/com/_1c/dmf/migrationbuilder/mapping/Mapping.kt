// Stand-in for the platform's migration builder mapping contracts.
package com._1c.dmf.migrationbuilder.mapping

import com._1c.dmf.model.BaseCompatibilityMode
import com._1c.dmf.sql.SqlIdentifier
import com._1c.dmf.sql.operators.SqlColumnDefinition

data class TableDescription(val name: SqlIdentifier, val temporary: Boolean)

data class ColumnIdInModel<A, C>(val attribute: A, val columnIdInMapping: C)

data class ColumnDescription<T>(val columnId: T, val name: SqlIdentifier, val definition: SqlColumnDefinition)

data class IndexDescription<A, C>(val name: SqlIdentifier, val columns: List<ColumnIdInModel<A, C>>, val unique: Boolean, val clustered: Boolean)

class SeparatorColumnId<C>

interface IModelDatabaseMapping<E, A, C>
{
	fun getTableDescriptionForEntity(view: E, compatibilityMode: BaseCompatibilityMode): TableDescription
	fun getColumnDescriptions(view: E, compatibilityMode: BaseCompatibilityMode): List<ColumnDescription<ColumnIdInModel<A, C>>>
	fun getIndexDescription(view: E, compatibilityMode: BaseCompatibilityMode): Collection<IndexDescription<A, C>>
}

interface ITemporaryRowSourceCollector<X, B, R>
{
	fun collectFromRowSource(fromListItem: R): Map<String, R>
	fun collectFromExpression(expression: X): Map<String, R>
	fun collectFromBooleanExpression(expression: B): Map<String, R>
}

interface ISeparationModel<E, R, M, C>
{
	fun getSeparatorsForSourceEntity(view: E, changesModel: M): List<ColumnDescription<SeparatorColumnId<C>>>
	fun getSeparatorsForTargetEntity(view: E, changesModel: M): List<ColumnDescription<SeparatorColumnId<C>>>
	fun getSeparatorsForTemporaryRowSource(fromListItem: R, changesModel: M): List<ColumnDescription<SeparatorColumnId<C>>>
}
