/*
 * Helpers for composing functions and for chaining EitherHealthScore results.
 */
@file:JvmName("EitherHealthScoreKt")

package com.rentador.healthscore.models

/**
 * Runs this function first, then f: composing x+1 with x*2 turns 3 into 8.
 */
fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = {
    f(this(it)) }

/**
 * A Left is rebuilt unchanged so it skips fn.
 */
fun <T, L, R> EitherHealthScore<L, R>.flatMap(fn: (R) -> EitherHealthScore<L, T>): EitherHealthScore<L, T> =
        when (this) {
            is EitherHealthScore.Left -> EitherHealthScore.Left(a)
            is EitherHealthScore.Right -> fn(b)
        }
