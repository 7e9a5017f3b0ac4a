package com.syrotro.launcher;

/**
 * What the all-apps view shows.
 */
public enum AllAppsType {
	Applications
}
