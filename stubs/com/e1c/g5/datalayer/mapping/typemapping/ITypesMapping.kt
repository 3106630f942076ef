// Stand-in for the platform's mapping of types to columns.
package com.e1c.g5.datalayer.mapping.typemapping

import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.typemirrors.TypeDescriptor

interface ITypesMapping
{
	fun getEssenceTypeDescriptorAndNullability(translatedDomain: List<TypeDescriptor>, slot: Int, essence: IDbFieldEssence): Pair<TypeDescriptor, Boolean>
}
