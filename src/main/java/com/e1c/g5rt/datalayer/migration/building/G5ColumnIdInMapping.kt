/*
 * Identifies a mapped column by its slot number and field essence.
 */
package com.e1c.g5rt.datalayer.migration.building

import com.e1c.g5.datalayer.mapping.IDbFieldEssence

data class G5ColumnIdInMapping(val slot: Int, val essence: IDbFieldEssence)
