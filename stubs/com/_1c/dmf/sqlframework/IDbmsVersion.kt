// Stand-in for the platform's DBMS version, handed through.
package com._1c.dmf.sqlframework

interface IDbmsVersion
