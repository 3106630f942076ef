/*
 * Turns G5 table views into the table, column and index descriptions that the migration builder
 * needs, looking up each view's ViewMapping by view name. A table field becomes one column for
 * each name in its field mapping's dbFieldsOrdered, and each column is keyed by the field plus a
 * slot and essence. The types mapping gives each column's type and nullability, and the DBMS
 * conversions provider turns that into a column definition. Index descriptions reuse the same
 * column expansion, so an index over a field covers every column that field maps to.
 */
package com.e1c.g5rt.datalayer.migration.internal.building.mapping

import com._1c.dmf.migrationbuilder.mapping.ColumnDescription
import com._1c.dmf.migrationbuilder.mapping.ColumnIdInModel
import com._1c.dmf.migrationbuilder.mapping.IModelDatabaseMapping
import com._1c.dmf.migrationbuilder.mapping.IndexDescription
import com._1c.dmf.migrationbuilder.mapping.TableDescription
import com._1c.dmf.model.BaseCompatibilityMode
import com._1c.dmf.sql.SqlIdentifier
import com._1c.dmf.sql.operators.SqlOperators
import com._1c.dmf.sqlframework.IDbmsVersion
import com.e1c.g5.datalayer.mapping.FieldMapping
import com.e1c.g5.datalayer.mapping.ViewMapping
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping
import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.dbms.DB_TYPE_MAP
import com.e1c.g5.datalayer.typemirrors.g5.TypeDomainUtils
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.views.IField
import com.e1c.g5.datalayer.views.ITableField
import com.e1c.g5.datalayer.views.ITableView
import com.e1c.g5.treesql.execution.impl.dbms.getDbColumnType
import com.e1c.g5rt.datalayer.database.IDBMSSpecificConversionsProvider
import com.e1c.g5rt.datalayer.migration.building.G5ColumnIdInMapping
import com.e1c.g5rt.types.IG5Type
import com.google.common.collect.ImmutableList

class G5ModelDatabaseMapping(
    private val conversionsProvider: IDBMSSpecificConversionsProvider,
    private val dbmsVersion: IDbmsVersion?,
    private val typesMapping: ITypesMapping,
    private val typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    private val mapping: Map<LongName, ViewMapping>,
) : IModelDatabaseMapping<ITableView, IField, G5ColumnIdInMapping> {

    override fun getTableDescriptionForEntity(
        view: ITableView,
        compatibilityMode: BaseCompatibilityMode,
    ): TableDescription =
        TableDescription(SqlIdentifier.name(getMapping(view).tableName), false)

    override fun getColumnDescriptions(
        view: ITableView,
        compatibilityMode: BaseCompatibilityMode,
    ): List<ColumnDescription<ColumnIdInModel<IField, G5ColumnIdInMapping>>> {
        // Only ITableField members produce columns, and any other field kind is skipped. Each
        // field's mapping is found by its name.
        val viewMapping = getMapping(view)
        return view.fields
            .filterIsInstance<ITableField>()
            .flatMap { field -> createColumnDescriptions(field, viewMapping.getFieldMapping(field.name)) }
    }

    override fun getIndexDescription(
        view: ITableView,
        compatibilityMode: BaseCompatibilityMode,
    ): Collection<IndexDescription<IField, G5ColumnIdInMapping>> {
        val viewMapping = getMapping(view)
        val indices = ImmutableList.builder<IndexDescription<IField, G5ColumnIdInMapping>>()

        // Primary key index over the key fields
        if (view.keyFields.isNotEmpty()) {
            // The primary key index name is "pkX_" plus the mapped table name, so a table "T1"
            // gets "pkX_T1". The index is unique and not clustered.
            val indexName = SqlIdentifier.name("pkX_${viewMapping.tableName}")
            indices.add(createIndexDescription(view.keyFields, viewMapping, indexName, true, false))
        }

        for (index in view.indices) {
            // The index name is looked up by the ordered list of its field names, and getValue
            // throws NoSuchElementException if that list has no entry.
            val indexName = SqlIdentifier.name(viewMapping.indexesMapping.getValue(index.fields.map { it.name }))
            indices.add(createIndexDescription(index.fields, viewMapping, indexName, index.isUnique, false))
        }
        return indices.build()
    }

    /**
     * Throws NoSuchElementException for a view whose name is not in the map.
     */
    private fun getMapping(view: ITableView): ViewMapping =
        mapping.getValue(view.name)

    private fun createIndexDescription(
        fields: List<IField>,
        viewMapping: ViewMapping,
        name: SqlIdentifier,
        unique: Boolean,
        clustered: Boolean,
    ): IndexDescription<IField, G5ColumnIdInMapping> {
        // Each field is cast to ITableField, so a non-table field throws ClassCastException here.
        // Column ids come out in field order, and within a field in slot order.
        val columns = fields.map { it as ITableField }.flatMap { createColumnDescriptions(it, viewMapping.getFieldMapping(it.name)) }.map { it.columnId }
        return IndexDescription(name, columns, unique, clustered)
    }

    private fun createColumnDescriptions(
        field: ITableField,
        fieldMapping: FieldMapping,
    ): Collection<ColumnDescription<ColumnIdInModel<IField, G5ColumnIdInMapping>>> {
        val columns = ImmutableList.builder<ColumnDescription<ColumnIdInModel<IField, G5ColumnIdInMapping>>>()
        // The slot is the position in dbFieldsOrdered. For example, a field whose mapping has two
        // groups yields ids with slot 0 and slot 1, one per essence and name pair in each group.
        fieldMapping.dbFieldsOrdered.asSequence().forEachIndexed { slot, fields ->
            for ((essence, name) in fields) {
                columns.add(createColumnDescription(SqlIdentifier.name(name), ColumnIdInModel(field, G5ColumnIdInMapping(slot, essence))))
            }
        }
        return columns.build()
    }

    private fun createColumnDescription(
        name: SqlIdentifier,
        columnId: ColumnIdInModel<IField, G5ColumnIdInMapping>,
    ): ColumnDescription<ColumnIdInModel<IField, G5ColumnIdInMapping>> {
        val slot = columnId.columnIdInMapping.slot
        val essence = columnId.columnIdInMapping.essence
        // The field's type domain is translated through the registry, then resolved for this slot
        // and essence to a type descriptor and a nullability flag.
        val (typeDescriptor, nullable) = typesMapping.getEssenceTypeDescriptorAndNullability(TypeDomainUtils.translateTypeDomain(typeMirrorRegistry, columnId.attribute.typeDomain), slot, essence)

        // Kept as var because string columns may get a collation added below.
        var dbColumnDef = SqlOperators.define(conversionsProvider.getDbColumnType(DB_TYPE_MAP[essence.valueNature], typeDescriptor))
        // For string essences the collation depends on case sensitivity and the DBMS version. When
        // the provider returns null, no collation is set.
        if (essence.valueNature == PrimitiveTypeNature.String) {
            // Throws IllegalStateException if a string essence is mapped to a non-string
            // descriptor.
            check(typeDescriptor is StringTypeDescriptor)
            conversionsProvider.getCollationName(dbmsVersion, typeDescriptor.caseSensitive)?.let { collation ->
                dbColumnDef = dbColumnDef.withCollation(collation)
            }
        }
        // Nullability is applied last, after any collation.
        return ColumnDescription(
            columnId,
            name,
            dbColumnDef.withNullable(nullable),
        )
    }
}
