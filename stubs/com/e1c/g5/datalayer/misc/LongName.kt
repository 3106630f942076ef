// Stand-in for the platform's name of a view.
package com.e1c.g5.datalayer.misc

data class LongName(val name: String)
