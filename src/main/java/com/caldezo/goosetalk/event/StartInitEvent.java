package com.caldezo.goosetalk.event;

/**
 * Posted once the application's start-up task has finished (GoosetalkApplication.inited is true).
 */
public class StartInitEvent {
}
