/*
 * Event-bus message that names the finished sign-in step by an integer type.
 */
package com.garrilix.common.event

/** Posted when a sign-in step has finished; [type] tells which. */
class SignInEvent(val type: Int)

object EventType {
    /** A reward video watched for the sign-in. */
    const val REWARD_VIDEO_POSITION = 1001
}
