// Stand-in for the platform's G5 type domain utilities.
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry

interface IStructuralTypeMirrorBlueprintProvider

object TypeDomainUtils
{
	fun <T> translateTypeDomain(registry: ITypeMirrorRegistry<T>, typeDomain: List<T>) = typeDomain.map(registry::getTypeMirror)
}
