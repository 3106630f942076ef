// Stand-in for the platform's compatibility mode, handed through.
package com._1c.dmf.model

interface BaseCompatibilityMode
