package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A fitness-test item (8701103); a list of them is passed as an extra.
 */
public class Resp8701103 implements Serializable {
}
