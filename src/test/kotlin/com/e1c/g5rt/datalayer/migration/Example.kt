/*
 * Builds a one-view model and runs it through MigrationBuildingServicesFactory, printing the
 * table, column and index descriptions it derives, the class of the evaluation service factory,
 * and what the temporary row source collector and separation model return for bare objects.
 * Conversions, Registry, G5Type and Essence supply the caller's side: collations, type mirrors,
 * types and column essences. The view, mapping, mode, blueprints and factory are top-level values
 * that MigrationBuildingServicesFactoryTest reuses, so changing them changes that test's
 * expectations.
 */
package com.e1c.g5rt.datalayer.migration

import com._1c.dmf.common.DatabaseType
import com._1c.dmf.model.BaseCompatibilityMode
import com._1c.dmf.sqlframework.IDbmsVersion
import com.e1c.g5.datalayer.mapping.FieldMapping
import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.mapping.ViewMapping
import com.e1c.g5.datalayer.mapping.g5specific.G5TypesMapping
import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.TypeDescriptor
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistryWithAllTypes
import com.e1c.g5.datalayer.views.IField
import com.e1c.g5.datalayer.views.IIndex
import com.e1c.g5.datalayer.views.ITableField
import com.e1c.g5.datalayer.views.ITableView
import com.e1c.g5.treesql.ast.expressions.IExpression
import com.e1c.g5.treesql.ast.statements.IFromListItem
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider
import com.e1c.g5rt.datalayer.migration.building.IMigrationBuildingServicesFactory
import com.e1c.g5rt.datalayer.migration.building.MigrationBuildingServicesFactory
import com.e1c.g5rt.datalayer.migration.comparison.model.ChangesG5Model
import com.e1c.g5rt.types.IG5Type

import org.threeten.bp.DayOfWeek

/**
 * Caller's conversions: a collation for case-sensitive strings only.
 */
object Conversions : IDBMSSpecificConversionsProvider
{
	// dbmsVersion is ignored. Only case-sensitive strings get the "C" collation, so the _Code
	// column gets one and the case-insensitive _Amount_S column gets null.
	override fun getCollationName(dbmsVersion: IDbmsVersion?, caseSensitive: Boolean) = if (caseSensitive) "C" else null
}

/**
 * Caller's types, each with its type mirror.
 */
enum class G5Type(val mirror: TypeDescriptor) : IG5Type
{
	// Code's true flag is what gives its column a collation. Both string mirrors carry a length
	// that ends up in the column type, for example varchar(9).
	Number(TypeDescriptor(PrimitiveTypeNature.Number)),
	Code(StringTypeDescriptor(9, true)),
	Text(StringTypeDescriptor(50, false))
}

/**
 * Caller's type registry.
 */
object Registry : ITypeMirrorRegistryWithAllTypes<IG5Type>
{
	/**
	 * Any IG5Type that is not a G5Type makes this cast throw ClassCastException.
	 */
	override fun getTypeMirror(type: IG5Type) = (type as G5Type).mirror
}

/**
 * Caller's column essences.
 */
enum class Essence(override val valueNature: PrimitiveTypeNature) : IDbFieldEssence
{
	// G5TypesMapping picks the first mirror in a field's translated domain whose nature equals
	// this valueNature. A mapping slot with an essence that no type in the domain matches throws
	// NoSuchElementException.
	Str(PrimitiveTypeNature.String),
	Num(PrimitiveTypeNature.Number)
}

/**
 * Caller's stored field.
 */
data class Field(override val name: String, override val typeDomain: List<IG5Type>) : ITableField

/**
 * Caller's index.
 */
data class Index(override val fields: List<IField>, override val isUnique: Boolean) : IIndex

/**
 * Caller's view.
 */
data class View(override val name: LongName, override val fields: List<IField>, override val keyFields: List<IField>, override val indices: List<IIndex>) : ITableView

/**
 * Id is the key field, so it is expected to back the primary key index.
 */
val id = Field("Id", listOf(G5Type.Number))
val code = Field("Code", listOf(G5Type.Code))
/**
 * Two types in the domain mean two slots in its FieldMapping below, and G5TypesMapping marks each
 * of its columns nullable because the domain size is greater than 1.
 */
val amount = Field("Amount", listOf(G5Type.Text, G5Type.Number))
/**
 * The one index is over Code, is not unique, and is named through the mapping's indexesMapping.
 */
val view = View(LongName("Catalog.Goods"), listOf(id, code, amount), listOf(id), listOf(Index(listOf(code), false)))
/**
 * Keyed by view name. Each FieldMapping list element is one slot, mapping an essence to a column
 * name; slot order follows list order, so _Amount_S is slot 0 and _Amount_N is slot 1. Only these
 * three field names are present, and getFieldMapping throws for any other name.
 */
val mapping = mapOf(view.name to ViewMapping(
	"_Goods",
	mapOf(
		"Id" to FieldMapping(listOf(mapOf(Essence.Num to "_Id"))),
		"Code" to FieldMapping(listOf(mapOf(Essence.Str to "_Code"))),
		"Amount" to FieldMapping(listOf(mapOf(Essence.Str to "_Amount_S"), mapOf(Essence.Num to "_Amount_N")))),
	mapOf(listOf("Code") to "_Goods_ByCode")))
/**
 * Empty objects that are only handed through to the factory.
 */
val mode = object : BaseCompatibilityMode {}
val blueprints = object : IStructuralTypeMirrorBlueprintProvider {}
/**
 * A PostgreSql database with no DBMS version, empty structural value factories, and weeks
 * beginning on Monday.
 */
val factory: IMigrationBuildingServicesFactory =
	MigrationBuildingServicesFactory(DatabaseType.PostgreSql, null, G5TypesMapping(), object : IStructuralValueFactoryProvider<IG5Type> {}, DayOfWeek.MONDAY)

fun main()
{
	// The database mapping must be created from Conversions and Registry first; every description
	// below is asked of it for the same view and mode.
	val databaseMapping = factory.createModelDatabaseMapping(Conversions, Registry, mapping)
	println(databaseMapping.getTableDescriptionForEntity(view, mode))
	databaseMapping.getColumnDescriptions(view, mode).forEach { println("${it.columnId.columnIdInMapping} ${it.name} ${it.definition}") }
	databaseMapping.getIndexDescription(view, mode).forEach { index ->
		println("${index.name} ${index.columns.map { it.attribute.name }} unique=${index.unique} clustered=${index.clustered}")
	}
	// Old types are empty and new types are every G5Type. The same blueprint provider serves both
	// the old and new sides.
	println(factory.createEvaluationServiceFactory(Conversions, listOf(), G5Type.entries, blueprints, blueprints).javaClass.name)
	val rowSource = object : IFromListItem {}
	val expression = object : IExpression {}
	val collector = factory.createTemporaryRowSourceCollector()
	// The three maps are joined with +, so a name that repeats keeps the last source found; the
	// test expects all three to be empty.
	println("temporary row sources: ${collector.collectFromRowSource(rowSource) + collector.collectFromExpression(expression) + collector.collectFromBooleanExpression(expression)}")
	val separation = factory.createSeparationModel()
	val changes = ChangesG5Model()
	// All three separator lists are concatenated; the test expects the result to be empty.
	println("separators: ${separation.getSeparatorsForSourceEntity(view, changes) + separation.getSeparatorsForTargetEntity(view, changes) + separation.getSeparatorsForTemporaryRowSource(rowSource, changes)}")
}
