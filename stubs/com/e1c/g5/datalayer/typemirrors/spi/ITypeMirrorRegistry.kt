// Stand-in for the platform's type mirror registries.
package com.e1c.g5.datalayer.typemirrors.spi

import com.e1c.g5.datalayer.typemirrors.TypeDescriptor

interface ITypeMirrorRegistry<T>
{
	fun getTypeMirror(type: T): TypeDescriptor
}

interface ITypeMirrorRegistryWithAllTypes<T> : ITypeMirrorRegistry<T>

interface IStructuralValueFactoryProvider<T>
