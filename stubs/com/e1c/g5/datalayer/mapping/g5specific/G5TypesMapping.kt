// Stand-in for the platform's G5 mapping of types to columns.
package com.e1c.g5.datalayer.mapping.g5specific

import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping
import com.e1c.g5.datalayer.typemirrors.TypeDescriptor

class G5TypesMapping : ITypesMapping
{
	override fun getEssenceTypeDescriptorAndNullability(translatedDomain: List<TypeDescriptor>, slot: Int, essence: IDbFieldEssence) =
		translatedDomain.first { it.nature == essence.valueNature } to (translatedDomain.size > 1)
}
