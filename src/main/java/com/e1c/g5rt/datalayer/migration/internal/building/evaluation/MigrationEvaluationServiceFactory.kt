package com.e1c.g5rt.datalayer.migration.internal.building.evaluation

import com._1c.dmf.common.DatabaseType
import com._1c.dmf.migrationbuilder.evaluation.IMigrationEvaluationServiceFactory
import com._1c.dmf.sqlframework.IDbmsVersion
import com.e1c.g5.datalayer.mapping.g5specific.G5TypesMapping
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.views.IField
import com.e1c.g5.datalayer.views.ITableView
import com.e1c.g5.treesql.ast.expressions.IExpression
import com.e1c.g5.treesql.ast.statements.IFromListItem
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider
import com.e1c.g5rt.datalayer.migration.building.G5ColumnIdInMapping
import com.e1c.g5rt.datalayer.migration.comparison.model.ViewsModel
import com.e1c.g5rt.types.IG5Type

import org.threeten.bp.DayOfWeek

/**
 * Default implementation of the [IMigrationEvaluationServiceFactory] for the G5 views.
 */
class MigrationEvaluationServiceFactory(
		private val typesMapping: G5TypesMapping,
		private val additionalStructuralValueFactoryProvider: IStructuralValueFactoryProvider<IG5Type>,
		private val oldTypeNumbers: List<IG5Type>,
		private val newTypeNumbers: List<IG5Type>,
		private val oldBlueprintProvider: IStructuralTypeMirrorBlueprintProvider,
		private val newBlueprintProvider: IStructuralTypeMirrorBlueprintProvider,
		private val conversionsProvider: IDBMSSpecificConversionsProvider,
		private val databaseType: DatabaseType,
		private val dbmsVersion: IDbmsVersion?,
		private val beginOfWeek: DayOfWeek)
	: IMigrationEvaluationServiceFactory<ITableView, IField, ViewsModel, IExpression, IExpression, IFromListItem, G5ColumnIdInMapping>
