// Stand-in for the console framework: the context a console may hand a tool.
package com.sun.management.viper;

public interface ToolContext {
}
