/*
 * Stand-in for the Baidu statistics SDK's SendStrategyEnum under its obfuscated name "c", which no registry
 * serves. Only the constant the app passes.
 */
package com.baidu.mobstat;

public enum c {
	APP_START
}
