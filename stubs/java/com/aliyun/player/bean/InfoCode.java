/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry here serves.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
