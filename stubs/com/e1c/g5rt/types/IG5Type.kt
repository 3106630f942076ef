// Stand-in for the platform's G5 type, implemented by the caller.
package com.e1c.g5rt.types

interface IG5Type
