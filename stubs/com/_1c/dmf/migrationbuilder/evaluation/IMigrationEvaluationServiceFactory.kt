// Stand-in for the platform's migration evaluation service factory contract.
package com._1c.dmf.migrationbuilder.evaluation

interface IMigrationEvaluationServiceFactory<E, A, M, X, B, R, C>
