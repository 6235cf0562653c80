/*
 * Pairs an optional group label with the action items listed under it.
 */
package client.todo.models

data class GroupedActionItem(var groupName: String?, var actionItems: List<ActionItem>)
