/*
 * Immutable counts of submissions in each of six states, draft through withdrawn.
 */
package cn.evlador.zibtype

data class SubmissionStats(val draft: Int, val pending: Int, val scheduled: Int, val publish: Int, val rejected: Int, val withdrawn: Int)
