// Stand-in for the platform's views and fields.
package com.e1c.g5.datalayer.views

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5rt.types.IG5Type

interface IField
{
	val name: String
	val typeDomain: List<IG5Type>
}

interface ITableField : IField

interface IIndex
{
	val fields: List<IField>
	val isUnique: Boolean
}

interface ITableView
{
	val name: LongName
	val fields: List<IField>
	val keyFields: List<IField>
	val indices: List<IIndex>
}
