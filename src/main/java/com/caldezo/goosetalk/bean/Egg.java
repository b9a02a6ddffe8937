package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * An egg in the wallet; the screens that read its members stay out of the build.
 */
public class Egg implements Serializable {
}
