// Stand-in for the platform's query row source.
package com.e1c.g5.treesql.ast.statements

interface IFromListItem
