/*
 * Mutable holder of three strings. successnum and turnindex are ints in
 * UserFuliTaskClickUpResponse but strings here, so moving values between the two needs parsing.
 */
package com.valterio.bao.net.response;

public class UserFuliTaskJFResponse {
    private String successnum;
    private String turnindex;
    private String reward;

    public String getSuccessnum() { return successnum; }
    public void setSuccessnum(String successnum) { this.successnum = successnum; }
    public String getTurnindex() { return turnindex; }
    public void setTurnindex(String turnindex) { this.turnindex = turnindex; }
    public String getReward() { return reward; }
    public void setReward(String reward) { this.reward = reward; }
}
