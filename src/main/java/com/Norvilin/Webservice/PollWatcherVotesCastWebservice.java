/*
 * Declares an empty class with no fields or methods.
 */
package com.Norvilin.Webservice;

public class PollWatcherVotesCastWebservice {
}
