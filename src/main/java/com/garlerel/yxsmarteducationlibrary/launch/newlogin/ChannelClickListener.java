/*
 * Callback that ChannelDialogFragment invokes with the cloud id of the tapped row.
 */
package com.garlerel.yxsmarteducationlibrary.launch.newlogin;

public interface ChannelClickListener {
    void onChannelSelected(String cloudId);
}
