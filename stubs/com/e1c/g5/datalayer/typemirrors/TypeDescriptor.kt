// Stand-in for the platform's type descriptors.
package com.e1c.g5.datalayer.typemirrors

enum class PrimitiveTypeNature
{
	String,
	Number
}

open class TypeDescriptor(val nature: PrimitiveTypeNature)

class StringTypeDescriptor(val length: Int, val caseSensitive: Boolean) : TypeDescriptor(PrimitiveTypeNature.String)
