package com.e1c.g5rt.datalayer.migration.building

import com._1c.dmf.migrationbuilder.evaluation.IMigrationEvaluationServiceFactory
import com._1c.dmf.migrationbuilder.mapping.ColumnDescription
import com._1c.dmf.migrationbuilder.mapping.IModelDatabaseMapping
import com._1c.dmf.migrationbuilder.mapping.ISeparationModel
import com._1c.dmf.migrationbuilder.mapping.ITemporaryRowSourceCollector
import com._1c.dmf.migrationbuilder.mapping.SeparatorColumnId
import com.e1c.g5.datalayer.mapping.ViewMapping
import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistryWithAllTypes
import com.e1c.g5.datalayer.views.IField
import com.e1c.g5.datalayer.views.ITableView
import com.e1c.g5.treesql.ast.expressions.IExpression
import com.e1c.g5.treesql.ast.statements.IFromListItem
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider
import com.e1c.g5rt.datalayer.migration.comparison.model.ChangesG5Model
import com.e1c.g5rt.datalayer.migration.comparison.model.ViewsModel
import com.e1c.g5rt.types.IG5Type

/**
 * Factory for creating services to create migration.
 */
interface IMigrationBuildingServicesFactory
{
	/**
	 * Creates database mapping of new version views to view models.
	 *
	 * @return a new database mapping
	 */
	fun createModelDatabaseMapping(
		conversionsProvider: IDBMSSpecificConversionsProvider,
		typeMirrorRegistry: ITypeMirrorRegistryWithAllTypes<IG5Type>,
		mapping: Map<LongName, ViewMapping>): IModelDatabaseMapping<ITableView, IField, G5ColumnIdInMapping>

	/**
	 * Creates [IMigrationEvaluationServiceFactory] that creates Migration Evaluation Services for the [MigrationModel]
	 * construction.
	 */
	fun createEvaluationServiceFactory(
		conversionsProvider: IDBMSSpecificConversionsProvider,
		oldTypeNumbers: List<IG5Type>,
		newTypeNumbers: List<IG5Type>,
		oldBlueprintProvider: IStructuralTypeMirrorBlueprintProvider,
		newBlueprintProvider: IStructuralTypeMirrorBlueprintProvider)
	: IMigrationEvaluationServiceFactory<ITableView, IField, ViewsModel, IExpression, IExpression, IFromListItem, G5ColumnIdInMapping>

	/**
	 * Creates temporary row source collector that collects all temporary row sources used in expressions. Default
	 * implementation returns collector that searches for nothing.
	 */
	fun createTemporaryRowSourceCollector(): ITemporaryRowSourceCollector<IExpression, IExpression, IFromListItem> =
		object : ITemporaryRowSourceCollector<IExpression, IExpression, IFromListItem>
		{
			// Each method returns an empty read-only map for any input, so no temporary row source
			// is ever reported. Callers get an empty map, never null. Override all three methods
			// together to keep row sources and boolean expressions consistent.
			override fun collectFromRowSource(fromListItem: IFromListItem):  Map<String, IFromListItem> = emptyMap()
			override fun collectFromExpression(expression: IExpression): Map<String, IFromListItem> = emptyMap()
			override fun collectFromBooleanExpression(expression: IExpression): Map<String, IFromListItem> = emptyMap()
		}

	/**
	 * Creates separation model that describes mapping between columns with data areas and temporary row sources in
	 * expressions. Default implementation returns model that contains no mapping.
	 */
	fun createSeparationModel(): ISeparationModel<ITableView, IFromListItem, ChangesG5Model, G5ColumnIdInMapping> =
		object : ISeparationModel<ITableView, IFromListItem, ChangesG5Model, G5ColumnIdInMapping>
		{
			// Every query gets an empty list, so no entity or temporary row source has separator
			// columns. A collector that reports temporary row sources still finds no separators
			// here unless this model is overridden too.
			override fun getSeparatorsForSourceEntity(view: ITableView, changesModel: ChangesG5Model) = emptyList<ColumnDescription<SeparatorColumnId<G5ColumnIdInMapping>>>()
			override fun getSeparatorsForTargetEntity(view: ITableView, changesModel: ChangesG5Model) = emptyList<ColumnDescription<SeparatorColumnId<G5ColumnIdInMapping>>>()
			override fun getSeparatorsForTemporaryRowSource(fromListItem: IFromListItem, changesModel: ChangesG5Model) = emptyList<ColumnDescription<SeparatorColumnId<G5ColumnIdInMapping>>>()
		}
}
