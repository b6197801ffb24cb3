/*
 * Stand-in for the Baidu statistics SDK's SendStrategyEnum, which no registry serves: when the SDK would send its
 * records. Only the constant the app passes.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
