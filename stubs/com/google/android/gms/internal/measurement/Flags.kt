// Stand-in for the measurement SDK's internal phenotype flags: no registry serves the SDK.
// Each flag group has a supplier (field e, get()) and flags (a() gives the flag's default value).
@file:Suppress("ClassName")

package com.google.android.gms.internal.measurement

/**
 * Each Flag's a() returns only the value it was built with, false for every boolean flag here and
 * 0 for every long one, and nothing can change it; each group's supplier returns one instance,
 * made when its companion loads.
 */
class Flag(private val defaultValue: Any) {
    fun a(): Any = defaultValue
}

class FlagGroupSupplier(private val group: Any) {
    fun get(): Any = group
}

class L3 {
    companion object { @JvmField val e = FlagGroupSupplier(L3()) }
}

class w4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(w4_2()) }
}

class o3_2 {
    companion object { @JvmField val e = FlagGroupSupplier(o3_2()) }
}

class C4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(C4_2()) }
}

class d4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(d4_2()) }
}

class j4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(j4_2()) }
}

class v4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(v4_2()) }
}

class B4_2 {
    companion object { @JvmField val e = FlagGroupSupplier(B4_2()) }
}

class G3_2 {
    companion object { @JvmField val e = FlagGroupSupplier(G3_2()) }
}

class Y3_2 {
    companion object { @JvmField val e = FlagGroupSupplier(Y3_2()) }
}

class F3_2 {
    companion object { @JvmField val e = FlagGroupSupplier(F3_2()) }
}

class N3_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class y4_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class q3_2 {
    companion object {
        @JvmField val O = Flag(0L)
        @JvmField val M = Flag(0L)
        @JvmField val U = Flag(0L)
        @JvmField val N = Flag(0L)
        @JvmField val L = Flag(0L)
    }
}

class E4_2 {
    companion object {
        @JvmField val d = Flag(false)
    }
}

class f4_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class l4_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class x4_2 {
    companion object {
        @JvmField val e = Flag(false)
        @JvmField val b = Flag(false)
        @JvmField val c = Flag(false)
        @JvmField val a = Flag(false)
    }
}

class D4_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class I3_2 {
    companion object {
        @JvmField val a = Flag(false)
    }
}

class a4_2 {
    companion object {
        @JvmField val b = Flag(false)
    }
}

class H3 {
    companion object {
        @JvmField val a = Flag(false)
    }
}
