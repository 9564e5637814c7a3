// Stand-in for the host interface com.mojang.brigadier.exceptions.CommandExceptionType (brigadier): a kind of command error.
package com.mojang.brigadier.exceptions;

/** Marks a kind of command error. */
public interface CommandExceptionType {
}
