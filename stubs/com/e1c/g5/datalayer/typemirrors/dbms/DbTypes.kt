// Stand-in for the platform's database types of the primitive natures.
package com.e1c.g5.datalayer.typemirrors.dbms

import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature

val DB_TYPE_MAP = mapOf(PrimitiveTypeNature.String to "varchar", PrimitiveTypeNature.Number to "numeric")
