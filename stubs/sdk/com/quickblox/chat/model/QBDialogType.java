// Stand-in for the QuickBlox SDK (not served): the kinds of chat dialog.
package com.quickblox.chat.model;

/**
 * There is no PUBLIC_GROUP here, unlike the SDK.
 */
public enum QBDialogType { PRIVATE, GROUP }
