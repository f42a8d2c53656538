package com.zennolio.gamesdk.net.model;

/** The SDK's extension data; it carries nothing yet. */
public class ExtensionBean {
}
