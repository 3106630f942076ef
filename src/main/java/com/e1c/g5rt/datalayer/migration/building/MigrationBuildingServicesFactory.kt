/*
 * Builds migration mapping and evaluation services from settings fixed at construction: the
 * database type, an optional DBMS version, the G5 types mapping, an extra structural value factory
 * provider and the first day of the week. Each call combines these stored settings with its own
 * arguments into a new object. The temporary row source collector and separation model defaults
 * from the interface are kept unchanged, so they find no row sources and report no separators.
 */
package com.e1c.g5rt.datalayer.migration.building

import com._1c.dmf.common.DatabaseType
import com._1c.dmf.sqlframework.IDbmsVersion
import com.e1c.g5.datalayer.mapping.ViewMapping
import com.e1c.g5.datalayer.mapping.g5specific.G5TypesMapping
import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistryWithAllTypes
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider
import com.e1c.g5rt.datalayer.migration.internal.building.evaluation.MigrationEvaluationServiceFactory
import com.e1c.g5rt.datalayer.migration.internal.building.mapping.G5ModelDatabaseMapping
import com.e1c.g5rt.types.IG5Type

import org.threeten.bp.DayOfWeek

/**
 * Default implementation of the [IMigrationBuildingServicesFactory].
 */
class MigrationBuildingServicesFactory(
		private val databaseType: DatabaseType,
		private val dbmsVersion: IDbmsVersion?,
		private val typesMapping: G5TypesMapping,
		private val additionalStructuralValueFactoryProvider: IStructuralValueFactoryProvider<IG5Type>,
		private val beginOfWeek: DayOfWeek) : IMigrationBuildingServicesFactory
{

	// Returns a new mapping on each call, declared as the concrete type. Only the DBMS version and
	// types mapping come from the constructor, and a null version is passed on as it is.
	override fun createModelDatabaseMapping(
			conversionsProvider: IDBMSSpecificConversionsProvider,
			typeMirrorRegistry: ITypeMirrorRegistryWithAllTypes<IG5Type>,
			mapping: Map<LongName, ViewMapping>): G5ModelDatabaseMapping =
		G5ModelDatabaseMapping(conversionsProvider, dbmsVersion, typesMapping, typeMirrorRegistry, mapping)

	// The arguments are reordered for the concrete factory. The stored types mapping and value
	// factory provider go first, then the per-call type lists and blueprint providers. The
	// conversions provider follows, and the database type, DBMS version and week start come last.
	override fun createEvaluationServiceFactory(
			conversionsProvider: IDBMSSpecificConversionsProvider,
			oldTypeNumbers: List<IG5Type>,
			newTypeNumbers: List<IG5Type>,
			oldBlueprintProvider: IStructuralTypeMirrorBlueprintProvider,
			newBlueprintProvider: IStructuralTypeMirrorBlueprintProvider): MigrationEvaluationServiceFactory =
		MigrationEvaluationServiceFactory(
			typesMapping,
			additionalStructuralValueFactoryProvider,
			oldTypeNumbers,
			newTypeNumbers,
			oldBlueprintProvider,
			newBlueprintProvider,
			conversionsProvider,
			databaseType,
			dbmsVersion,
			beginOfWeek)
}
