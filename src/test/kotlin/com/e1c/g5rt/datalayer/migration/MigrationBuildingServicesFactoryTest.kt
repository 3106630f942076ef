/*
 * Checks what MigrationBuildingServicesFactory derives from the view, mapping, mode and factory
 * shared with Example.kt: columns per mapping slot with type, collation and nullability, a primary
 * key index ahead of the view's own indexes, table lookup only for mapped views, the evaluation
 * factory's class, and empty results from the default collector and separation model. Each check
 * builds variants with View.copy instead of new fixtures.
 */
package com.e1c.g5rt.datalayer.migration

import com._1c.dmf.sql.SqlIdentifier
import com._1c.dmf.sql.operators.SqlColumnDefinition
import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.views.IField
import com.e1c.g5.treesql.ast.expressions.IExpression
import com.e1c.g5.treesql.ast.statements.IFromListItem
import com.e1c.g5rt.datalayer.migration.comparison.model.ChangesG5Model
import com.e1c.g5rt.datalayer.migration.internal.building.evaluation.MigrationEvaluationServiceFactory
import com.e1c.g5rt.types.IG5Type
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue

class MigrationBuildingServicesFactoryTest
{
	private val databaseMapping = factory.createModelDatabaseMapping(Conversions, Registry, mapping)

	@Test
	fun columnsInSlotOrderWithTypeCollationAndNullability()
	{
		// Total is an IField but not an ITableField and has no entry in the mapping; the expected
		// list has no column for it, so such fields must be skipped.
		val calculated = object : IField
		{
			override val name = "Total"
			override val typeDomain = listOf<IG5Type>(G5Type.Number)
		}
		val columns = databaseMapping.getColumnDescriptions(view.copy(fields = view.fields + calculated), mode)
		// Trace for Amount: its domain is Text then Number, so slot 0 (Str) resolves to
		// varchar(50) with no collation, because Text is case-insensitive, and slot 1 (Num)
		// resolves to numeric. Both are nullable because the domain holds two types. Id and Code
		// have single-type domains and are not null.
		assertEquals(
			listOf(
				Triple("_Id", 0, SqlColumnDefinition("numeric", null, false)),
				Triple("_Code", 0, SqlColumnDefinition("varchar(9)", "C", false)),
				Triple("_Amount_S", 0, SqlColumnDefinition("varchar(50)", null, true)),
				Triple("_Amount_N", 1, SqlColumnDefinition("numeric", null, true))),
			columns.map { Triple(it.name.name, it.columnId.columnIdInMapping.slot, it.definition) })
		// The owning field repeats once per slot, so amount appears twice.
		assertEquals(listOf(id, code, amount, amount), columns.map { it.columnId.attribute })
	}

	@Test
	fun primaryKeyThenViewIndexes()
	{
		val indexes = databaseMapping.getIndexDescription(view, mode).map { index -> listOf(index.name.name, index.columns.map { it.attribute }, index.unique, index.clustered) }
		// The primary key comes first, named from the table name, unique and not clustered. The
		// view's index then takes its name from indexesMapping and keeps isUnique false.
		assertEquals(listOf(listOf("pkX__Goods", listOf(id), true, false), listOf("_Goods_ByCode", listOf(code), false, false)), indexes)
		// With no key fields, no primary key entry is expected at all.
		assertEquals(listOf("_Goods_ByCode"), databaseMapping.getIndexDescription(view.copy(keyFields = listOf()), mode).map { it.name.name })
	}

	@Test
	fun tableOfMappedViewOnly()
	{
		assertEquals(SqlIdentifier.name("_Goods"), databaseMapping.getTableDescriptionForEntity(view, mode).name)
		// A view name absent from the mapping must throw NoSuchElementException rather than yield
		// a table.
		assertFailsWith<NoSuchElementException> { databaseMapping.getTableDescriptionForEntity(view.copy(name = LongName("Catalog.Other")), mode) }
	}

	@Test
	fun evaluationServiceFactory()
	{
		assertIs<MigrationEvaluationServiceFactory>(factory.createEvaluationServiceFactory(Conversions, listOf(), G5Type.entries, blueprints, blueprints))
	}

	@Test
	fun defaultsFindNothing()
	{
		// Bare objects with no members, so any default implementation has nothing to find.
		val rowSource = object : IFromListItem {}
		val expression = object : IExpression {}
		val collector = factory.createTemporaryRowSourceCollector()
		assertTrue(collector.collectFromRowSource(rowSource).isEmpty())
		assertTrue(collector.collectFromExpression(expression).isEmpty())
		assertTrue(collector.collectFromBooleanExpression(expression).isEmpty())
		val separation = factory.createSeparationModel()
		val changes = ChangesG5Model()
		// Separators are expected to be empty for source, target and temporary row sources alike.
		assertTrue(separation.getSeparatorsForSourceEntity(view, changes).isEmpty())
		assertTrue(separation.getSeparatorsForTargetEntity(view, changes).isEmpty())
		assertTrue(separation.getSeparatorsForTemporaryRowSource(rowSource, changes).isEmpty())
	}
}
