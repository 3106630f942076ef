// Stand-in for the platform's query expression.
package com.e1c.g5.treesql.ast.expressions

interface IExpression
