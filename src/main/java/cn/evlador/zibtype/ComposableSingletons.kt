/*
 * Builds a fixed table of 346 composable lambdas once, when the object is first touched, and hands
 * them out as shared singletons. Each entry wraps a stateless block's INSTANCE in
 * composableLambdaInstance with its own integer key and tracking turned off. It then casts the
 * returned runtime lambda to a plain Kotlin function type of one of four shapes: (Composer, Int),
 * or the same with a RowScope, LazyItemScope or PaddingValues argument first. Callers read an
 * entry straight from its @JvmField var or through the matching getLambda_N, which returns the
 * field's current value. Because each instance is shared, a slot parameter gets the identical
 * object on every recomposition.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances, each registered under its Compose group key.
internal object `ComposableSingletons$MainActivityKt` {
    /**
     * Declared first, so it is built first. Kotlin runs an object's property initializers top to
     * bottom on the first access to the object, and all 346 composableLambdaInstance calls happen
     * in that one pass, even when the caller wants a single entry. In every shape, the trailing
     * Int is the change-flag word that the Compose runtime passes into each composable call, and
     * the Composer is the one running the current composition. Neither is meant to be made up by
     * hand outside composable code.
     */
    @JvmField
    var lambda_1: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-797139002, false, `ComposableSingletons$MainActivityKt$1`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    /**
     * The INSTANCE suffix is not the field number. It is the field's position when all 346 field
     * names are sorted as text. lambda_1 comes first, followed by lambda_10 to lambda_19 and
     * lambda_100 to lambda_199, which is 1 + 10 + 100 = 111 names. So lambda_2 lands at position
     * 112 and wraps block $112. Use this rule, not the field number, to find the block behind an
     * entry.
     */
    @JvmField
    var lambda_2: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1268201879, false, `ComposableSingletons$MainActivityKt$112`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    /**
     * The same text-order rule applies here. The names that begin with the digit 2 are lambda_2,
     * lambda_20 to lambda_29 and lambda_200 to lambda_299, another 111 names. So lambda_3 sits at
     * 112 + 111 = 223 and wraps block $223. A plain (Composer, Int) shape like this one takes no
     * receiver, so it fits any slot whose content is a bare composable call with no scope.
     */
    @JvmField
    var lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(-884567081, false, `ComposableSingletons$MainActivityKt$223`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * Only 47 names exist in the 300 range, lambda_300 to lambda_346. The names starting with 3
     * therefore number 1 + 10 + 47 = 58, not 111. That is why lambda_4 lands at 223 + 58 = 281 and
     * wraps block $281, instead of following the 111-wide steps above.
     */
    @JvmField
    var lambda_4: (Composer, Int) -> Unit = composableLambdaInstance(-805062745, false, `ComposableSingletons$MainActivityKt$281`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * This is the first entry with a LazyItemScope receiver. That receiver is the item scope a
     * lazy list hands to each item's content, so this lambda can be called only where such a scope
     * value is available. Item-only modifiers such as fillParentMaxWidth are reachable through it.
     * The suffix follows from lambda_4 at 281, plus the 11 names starting with 4 (lambda_4 and
     * lambda_40 to lambda_49), which gives 292.
     */
    @JvmField
    var lambda_5: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-803816126, false, `ComposableSingletons$MainActivityKt$292`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * For the digits 5 to 9 there are no three-digit names, since the list stops at 346. Each
     * single-digit entry therefore moves 11 places in text order: lambda_6 at 292 + 11 = 303,
     * lambda_7 at 314, lambda_8 at 325 and lambda_9 at 336. This matches the suffixes on the lines
     * that follow.
     */
    @JvmField
    var lambda_6: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(2001874501, false, `ComposableSingletons$MainActivityKt$303`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_7: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-279189374, false, `ComposableSingletons$MainActivityKt$314`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * The first argument is the key the runtime uses for this lambda's group when the lambda runs.
     * If one of these numbers changes, the runtime sees a different group at the same place in the
     * tree, so anything remembered inside the block starts over instead of being kept.
     */
    @JvmField
    var lambda_8: (Composer, Int) -> Unit = composableLambdaInstance(1591110643, false, `ComposableSingletons$MainActivityKt$325`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_9: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(759210204, false, `ComposableSingletons$MainActivityKt$336`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * lambda_10 wraps block $2 because, as text, it sorts straight after lambda_1. The pairing of
     * field to block depends on the whole set of names. Adding or removing a name shifts the text
     * position of every name that sorts after it, and with it the suffix that the rule gives those
     * names.
     */
    @JvmField
    var lambda_10: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1610466905, false, `ComposableSingletons$MainActivityKt$2`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * lambda_1 takes position 1, lambda_10 takes 2 and lambda_100 to lambda_109 take 3 to 12.
     * lambda_11 is therefore next at 13, and its three-digit followers lambda_110 to lambda_119
     * fill 14 to 23.
     */
    @JvmField
    var lambda_11: (Composer, Int) -> Unit = composableLambdaInstance(82662028, false, `ComposableSingletons$MainActivityKt$13`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * The false argument switches off the runtime's tracking of the places that invoke this
     * lambda. Tracking matters only when a lambda's block can be swapped for a new one and its
     * callers must be redrawn. Every block here is fixed once at construction, so there is nothing
     * for it to follow.
     */
    @JvmField
    var lambda_12: (Composer, Int) -> Unit = composableLambdaInstance(-779642133, false, `ComposableSingletons$MainActivityKt$24`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * composableLambdaInstance returns the runtime's ComposableLambda, which implements the
     * function interfaces of many arities. The as-cast checks only the erased interface for the
     * declared arity, here a two-argument function. It does not check parameter types, the Unit
     * return, or whether the block really accepts (Composer, Int). A mismatch would therefore
     * surface only when the lambda is invoked, not at this line.
     */
    @JvmField
    var lambda_13: (Composer, Int) -> Unit = composableLambdaInstance(-1300947105, false, `ComposableSingletons$MainActivityKt$35`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_14: (Composer, Int) -> Unit = composableLambdaInstance(-1046638828, false, `ComposableSingletons$MainActivityKt$46`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * Declared var, so any code in the module may assign a different lambda of the same shape.
     * Every later read of the field, and every later getLambda_N call, then returns the new value.
     * Nothing in this object assigns any field after initialization or restores an earlier value.
     */
    @JvmField
    var lambda_15: (Composer, Int) -> Unit = composableLambdaInstance(-1461965645, false, `ComposableSingletons$MainActivityKt$57`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * If any composableLambdaInstance call or cast in this list throws, initialization of the
     * whole object fails. The first access gets ExceptionInInitializerError and later accesses get
     * NoClassDefFoundError, so no entry stays usable, not even one declared earlier. When nothing
     * throws, the JVM runs this initialization once under its class-init lock, and concurrent
     * first readers all see the same instances.
     */
    @JvmField
    var lambda_16: (Composer, Int) -> Unit = composableLambdaInstance(-491710635, false, `ComposableSingletons$MainActivityKt$68`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * A RowScope receiver is the scope that a Row gives its content, as does a component laying
     * children out in a row, such as a Material button's content slot. The block may therefore use
     * RowScope-only modifiers like weight and align. Calling it requires a RowScope value as the
     * first argument, and there is no default.
     */
    @JvmField
    var lambda_17: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1928030279, false, `ComposableSingletons$MainActivityKt$79`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    /**
     * Within the 1-group, each two-digit name lambda_1x sits at 2 + 11 × x, and each lambda_1xy
     * follows it at lambda_1x + 1 + y. Here lambda_18 is 2 + 88 = 90, which matches $90. lambda_17
     * above is 2 + 77 = 79, which matches $79.
     */
    @JvmField
    var lambda_18: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(644038294, false, `ComposableSingletons$MainActivityKt$90`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_19: (Composer, Int) -> Unit = composableLambdaInstance(-1691671197, false, `ComposableSingletons$MainActivityKt$101`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_20: (Composer, Int) -> Unit = composableLambdaInstance(137206345, false, `ComposableSingletons$MainActivityKt$113`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_21: (Composer, Int) -> Unit = composableLambdaInstance(-2010741638, false, `ComposableSingletons$MainActivityKt$124`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_22: (Composer, Int) -> Unit = composableLambdaInstance(-2138098639, false, `ComposableSingletons$MainActivityKt$135`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_23: (Composer, Int) -> Unit = composableLambdaInstance(25669741, false, `ComposableSingletons$MainActivityKt$146`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_24: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(359425142, false, `ComposableSingletons$MainActivityKt$157`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_25: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-979342739, false, `ComposableSingletons$MainActivityKt$168`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_26: (Composer, Int) -> Unit = composableLambdaInstance(-1721557787, false, `ComposableSingletons$MainActivityKt$179`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_27: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1628004391, false, `ComposableSingletons$MainActivityKt$190`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_28: (Composer, Int) -> Unit = composableLambdaInstance(-261588295, false, `ComposableSingletons$MainActivityKt$201`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_29: (Composer, Int) -> Unit = composableLambdaInstance(-621053741, false, `ComposableSingletons$MainActivityKt$212`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_30 follows lambda_3 (223) directly in text order, so it wraps $224. lambda_300 to
     * lambda_309 come next at 225 to 234, before lambda_31.
     */
    @JvmField
    var lambda_30: (Composer, Int) -> Unit = composableLambdaInstance(-1584972036, false, `ComposableSingletons$MainActivityKt$224`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_31: (Composer, Int) -> Unit = composableLambdaInstance(-1540906747, false, `ComposableSingletons$MainActivityKt$235`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_32: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1727166574, false, `ComposableSingletons$MainActivityKt$246`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_33: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1087197356, false, `ComposableSingletons$MainActivityKt$257`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * The names in the 34 range are lambda_34 at 268 and lambda_340 to lambda_346 at 269 to 275.
     * That is why this entry wraps $268 while lambda_340 further down wraps $269.
     */
    @JvmField
    var lambda_34: (Composer, Int) -> Unit = composableLambdaInstance(-1287417787, false, `ComposableSingletons$MainActivityKt$268`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_35 to lambda_39 have no three-digit followers, because the list ends at 346. They
     * take 276 to 280 one after another, and lambda_4 resumes at 281.
     */
    @JvmField
    var lambda_35: (Composer, Int) -> Unit = composableLambdaInstance(-1849169338, false, `ComposableSingletons$MainActivityKt$276`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_36: (Composer, Int) -> Unit = composableLambdaInstance(-1220156329, false, `ComposableSingletons$MainActivityKt$277`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_37: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1705043254, false, `ComposableSingletons$MainActivityKt$278`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_38: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1038068097, false, `ComposableSingletons$MainActivityKt$279`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_39: (Composer, Int) -> Unit = composableLambdaInstance(475360504, false, `ComposableSingletons$MainActivityKt$280`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_4 sits at 281, so lambda_40 is next at 282. With no lambda_400 range, lambda_41 to
     * lambda_49 then follow consecutively at 283 to 291.
     */
    @JvmField
    var lambda_40: (Composer, Int) -> Unit = composableLambdaInstance(-2069506151, false, `ComposableSingletons$MainActivityKt$282`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_41: (Composer, Int) -> Unit = composableLambdaInstance(1404642306, false, `ComposableSingletons$MainActivityKt$283`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_42: (Composer, Int) -> Unit = composableLambdaInstance(1543125110, false, `ComposableSingletons$MainActivityKt$284`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_43: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-130427260, false, `ComposableSingletons$MainActivityKt$285`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_44: (Composer, Int) -> Unit = composableLambdaInstance(1327629185, false, `ComposableSingletons$MainActivityKt$286`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_45: (Composer, Int) -> Unit = composableLambdaInstance(1615499051, false, `ComposableSingletons$MainActivityKt$287`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_46: (Composer, Int) -> Unit = composableLambdaInstance(-619682205, false, `ComposableSingletons$MainActivityKt$288`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_47: (Composer, Int) -> Unit = composableLambdaInstance(-1345706662, false, `ComposableSingletons$MainActivityKt$289`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_48: (Composer, Int) -> Unit = composableLambdaInstance(1286306481, false, `ComposableSingletons$MainActivityKt$290`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_49: (Composer, Int) -> Unit = composableLambdaInstance(-505188464, false, `ComposableSingletons$MainActivityKt$291`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_5 is at 292 and lambda_50 follows at 293. The same pattern gives lambda_60 at 304,
     * lambda_70 at 315 and lambda_80 at 326.
     */
    @JvmField
    var lambda_50: (Composer, Int) -> Unit = composableLambdaInstance(560378463, false, `ComposableSingletons$MainActivityKt$293`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_51: (Composer, Int) -> Unit = composableLambdaInstance(-232588264, false, `ComposableSingletons$MainActivityKt$294`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_52: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-538211540, false, `ComposableSingletons$MainActivityKt$295`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_53: (Composer, Int) -> Unit = composableLambdaInstance(-4329461, false, `ComposableSingletons$MainActivityKt$296`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_54: (Composer, Int) -> Unit = composableLambdaInstance(1193951116, false, `ComposableSingletons$MainActivityKt$297`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_55: (Composer, Int) -> Unit = composableLambdaInstance(-1428394888, false, `ComposableSingletons$MainActivityKt$298`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_56: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-2076040915, false, `ComposableSingletons$MainActivityKt$299`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_57: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(141132107, false, `ComposableSingletons$MainActivityKt$300`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_58: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1559860300, false, `ComposableSingletons$MainActivityKt$301`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_59: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1813075124, false, `ComposableSingletons$MainActivityKt$302`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_60: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(900794219, false, `ComposableSingletons$MainActivityKt$304`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_61: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1154009043, false, `ComposableSingletons$MainActivityKt$305`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_62: (Composer, Int) -> Unit = composableLambdaInstance(1427955278, false, `ComposableSingletons$MainActivityKt$306`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_63: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1573321425, false, `ComposableSingletons$MainActivityKt$307`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_64: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-262942632, false, `ComposableSingletons$MainActivityKt$308`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Because these instances live in an object, every call site that reads the same entry shares
     * one lambda object. Identity, and so equality, holds across those call sites and across
     * recompositions. A composable that receives this value as a parameter sees it as unchanged
     * from one pass to the next.
     */
    @JvmField
    var lambda_65: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1363179268, false, `ComposableSingletons$MainActivityKt$309`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_66: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(270466611, false, `ComposableSingletons$MainActivityKt$310`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_67: (Composer, Int) -> Unit = composableLambdaInstance(-1939263550, false, `ComposableSingletons$MainActivityKt$311`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_68: (Composer, Int) -> Unit = composableLambdaInstance(1059381089, false, `ComposableSingletons$MainActivityKt$312`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_69: (Composer, Int) -> Unit = composableLambdaInstance(1130858736, false, `ComposableSingletons$MainActivityKt$313`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_70: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-2034568170, false, `ComposableSingletons$MainActivityKt$315`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_71: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-148057691, false, `ComposableSingletons$MainActivityKt$316`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_72: (Composer, Int) -> Unit = composableLambdaInstance(1733029930, false, `ComposableSingletons$MainActivityKt$317`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_73: (Composer, Int) -> Unit = composableLambdaInstance(-1762362837, false, `ComposableSingletons$MainActivityKt$318`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_74: (Composer, Int) -> Unit = composableLambdaInstance(1106355687, false, `ComposableSingletons$MainActivityKt$319`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_75: (Composer, Int) -> Unit = composableLambdaInstance(2055661598, false, `ComposableSingletons$MainActivityKt$320`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_76: (Composer, Int) -> Unit = composableLambdaInstance(-364847357, false, `ComposableSingletons$MainActivityKt$321`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_77: (Composer, Int) -> Unit = composableLambdaInstance(1273776698, false, `ComposableSingletons$MainActivityKt$322`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_78: (Composer, Int) -> Unit = composableLambdaInstance(2091672059, false, `ComposableSingletons$MainActivityKt$323`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_79: (Composer, Int) -> Unit = composableLambdaInstance(-1385399876, false, `ComposableSingletons$MainActivityKt$324`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_80: (Composer, Int) -> Unit = composableLambdaInstance(-567504515, false, `ComposableSingletons$MainActivityKt$326`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_81: (Composer, Int) -> Unit = composableLambdaInstance(250390846, false, `ComposableSingletons$MainActivityKt$327`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_82: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(15873753, false, `ComposableSingletons$MainActivityKt$328`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_83: (Composer, Int) -> Unit = composableLambdaInstance(1345803490, false, `ComposableSingletons$MainActivityKt$329`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_84: (Composer, Int) -> Unit = composableLambdaInstance(-1310539751, false, `ComposableSingletons$MainActivityKt$330`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_85: (Composer, Int) -> Unit = composableLambdaInstance(-492644390, false, `ComposableSingletons$MainActivityKt$331`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_86: (Composer, Int) -> Unit = composableLambdaInstance(325250971, false, `ComposableSingletons$MainActivityKt$332`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_87: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1726524600, false, `ComposableSingletons$MainActivityKt$333`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_88: (Composer, Int) -> Unit = composableLambdaInstance(-1238512959, false, `ComposableSingletons$MainActivityKt$334`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_89: (Composer, Int) -> Unit = composableLambdaInstance(400111096, false, `ComposableSingletons$MainActivityKt$335`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_9 took 336, so lambda_90 is 337. The run continues up to lambda_99, the last name in
     * text order.
     */
    @JvmField
    var lambda_90: (Composer, Int) -> Unit = composableLambdaInstance(1218006457, false, `ComposableSingletons$MainActivityKt$337`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_91: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-857791849, false, `ComposableSingletons$MainActivityKt$338`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_92: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(870728138, false, `ComposableSingletons$MainActivityKt$339`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_93: (Composer, Int) -> Unit = composableLambdaInstance(-2050196475, false, `ComposableSingletons$MainActivityKt$340`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_94: (Composer, Int) -> Unit = composableLambdaInstance(-1760849594, false, `ComposableSingletons$MainActivityKt$341`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_95: (Composer, Int) -> Unit = composableLambdaInstance(1139800727, false, `ComposableSingletons$MainActivityKt$342`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_96: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(471494923, false, `ComposableSingletons$MainActivityKt$343`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_97: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1795827034, false, `ComposableSingletons$MainActivityKt$344`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_98: (Composer, Int) -> Unit = composableLambdaInstance(1389612766, false, `ComposableSingletons$MainActivityKt$345`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_99 is last in text order, so it holds the largest suffix, $346, even though it is not
     * the last field declared. The suffix count equals the field count because every name gets
     * exactly one position.
     */
    @JvmField
    var lambda_99: (Composer, Int) -> Unit = composableLambdaInstance(685749791, false, `ComposableSingletons$MainActivityKt$346`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * Three-digit names in the 100 range sort right after lambda_10, so lambda_100 wraps $3. Read
     * across the digits, the sort puts lambda_1, lambda_10, lambda_100 and lambda_101 at 1 to 4.
     */
    @JvmField
    var lambda_100: (Composer, Int) -> Unit = composableLambdaInstance(-18113184, false, `ComposableSingletons$MainActivityKt$3`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_101 wraps $4 under the text-order rule. It is a RowScope entry, so the suffix says
     * nothing about shape. Shape comes only from the declared type on this line.
     */
    @JvmField
    var lambda_101: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1605821940, false, `ComposableSingletons$MainActivityKt$4`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_102: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1316306301, false, `ComposableSingletons$MainActivityKt$5`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_103: (Composer, Int) -> Unit = composableLambdaInstance(1346319880, false, `ComposableSingletons$MainActivityKt$6`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_104: (Composer, Int) -> Unit = composableLambdaInstance(-756133623, false, `ComposableSingletons$MainActivityKt$7`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_105: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1863811413, false, `ComposableSingletons$MainActivityKt$8`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_106: (Composer, Int) -> Unit = composableLambdaInstance(-494864492, false, `ComposableSingletons$MainActivityKt$9`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_107: (Composer, Int) -> Unit = composableLambdaInstance(408351347, false, `ComposableSingletons$MainActivityKt$10`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_108: (Composer, Int) -> Unit = composableLambdaInstance(-475282293, false, `ComposableSingletons$MainActivityKt$11`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_109 is the last of lambda_100 to lambda_109, at 3 to 12. lambda_110 below skips to
     * $14 because position 13 belongs to lambda_11.
     */
    @JvmField
    var lambda_109: (Composer, Int) -> Unit = composableLambdaInstance(-68254806, false, `ComposableSingletons$MainActivityKt$12`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_110: (Composer, Int) -> Unit = composableLambdaInstance(-1386162036, false, `ComposableSingletons$MainActivityKt$14`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_111: (Composer, Int) -> Unit = composableLambdaInstance(-979134549, false, `ComposableSingletons$MainActivityKt$15`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_112: (Composer, Int) -> Unit = composableLambdaInstance(-572107062, false, `ComposableSingletons$MainActivityKt$16`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_113: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1607316246, false, `ComposableSingletons$MainActivityKt$17`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_114: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1240460286, false, `ComposableSingletons$MainActivityKt$18`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_115: (Composer, Int) -> Unit = composableLambdaInstance(1327668653, false, `ComposableSingletons$MainActivityKt$19`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_116: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1049347672, false, `ComposableSingletons$MainActivityKt$20`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_117: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1912933739, false, `ComposableSingletons$MainActivityKt$21`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_118: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1016376601, false, `ComposableSingletons$MainActivityKt$22`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_119: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(476174070, false, `ComposableSingletons$MainActivityKt$23`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_120: (Composer, Int) -> Unit = composableLambdaInstance(543282660, false, `ComposableSingletons$MainActivityKt$25`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_121: (Composer, Int) -> Unit = composableLambdaInstance(-619003739, false, `ComposableSingletons$MainActivityKt$26`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_122: (Composer, Int) -> Unit = composableLambdaInstance(-2017817455, false, `ComposableSingletons$MainActivityKt$27`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_123: (Composer, Int) -> Unit = composableLambdaInstance(-417966218, false, `ComposableSingletons$MainActivityKt$28`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_124: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1575712548, false, `ComposableSingletons$MainActivityKt$29`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_125: (Composer, Int) -> Unit = composableLambdaInstance(856984009, false, `ComposableSingletons$MainActivityKt$30`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_126: (Composer, Int) -> Unit = composableLambdaInstance(398409095, false, `ComposableSingletons$MainActivityKt$31`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_127: (Composer, Int) -> Unit = composableLambdaInstance(-146932393, false, `ComposableSingletons$MainActivityKt$32`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_128: (Composer, Int) -> Unit = composableLambdaInstance(1974402456, false, `ComposableSingletons$MainActivityKt$33`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * This is the only entry whose first argument is PaddingValues. That is the shape of content
     * slots that receive the inner padding left by surrounding bars, as a Scaffold body does. The
     * padding is handed in at call time, not when this object is built. The suffix follows the
     * 1-group rule: lambda_12 at 24, plus 1 for the name and 9 for the last digit, gives 34.
     */
    @JvmField
    var lambda_129: (PaddingValues, Composer, Int) -> Unit = composableLambdaInstance(928230566, false, `ComposableSingletons$MainActivityKt$34`.INSTANCE) as (PaddingValues, Composer, Int) -> Unit

    /**
     * lambda_13 takes 35 (2 + 11 × 3), so lambda_130 wraps $36. lambda_131 and lambda_132 below
     * follow at 37 and 38.
     */
    @JvmField
    var lambda_130: (Composer, Int) -> Unit = composableLambdaInstance(27960320, false, `ComposableSingletons$MainActivityKt$36`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_131: (Composer, Int) -> Unit = composableLambdaInstance(-1478715391, false, `ComposableSingletons$MainActivityKt$37`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_132: (Composer, Int) -> Unit = composableLambdaInstance(874842059, false, `ComposableSingletons$MainActivityKt$38`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_133: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-2059232633, false, `ComposableSingletons$MainActivityKt$39`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_134: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(681436978, false, `ComposableSingletons$MainActivityKt$40`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_135: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1251526337, false, `ComposableSingletons$MainActivityKt$41`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_136: (Composer, Int) -> Unit = composableLambdaInstance(1828469574, false, `ComposableSingletons$MainActivityKt$42`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_137: (Composer, Int) -> Unit = composableLambdaInstance(788177735, false, `ComposableSingletons$MainActivityKt$43`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_138: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1112422865, false, `ComposableSingletons$MainActivityKt$44`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_139: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(459863968, false, `ComposableSingletons$MainActivityKt$45`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_140: (Composer, Int) -> Unit = composableLambdaInstance(1607327973, false, `ComposableSingletons$MainActivityKt$47`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_141: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(848507385, false, `ComposableSingletons$MainActivityKt$48`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_142: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-405584123, false, `ComposableSingletons$MainActivityKt$49`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_143: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(34321555, false, `ComposableSingletons$MainActivityKt$50`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_144: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1267888284, false, `ComposableSingletons$MainActivityKt$51`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_145: (Composer, Int) -> Unit = composableLambdaInstance(-599285602, false, `ComposableSingletons$MainActivityKt$52`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_146: (Composer, Int) -> Unit = composableLambdaInstance(474531043, false, `ComposableSingletons$MainActivityKt$53`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_147: (Composer, Int) -> Unit = composableLambdaInstance(-1239525502, false, `ComposableSingletons$MainActivityKt$54`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_148: (Composer, Int) -> Unit = composableLambdaInstance(-555265899, false, `ComposableSingletons$MainActivityKt$55`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_149: (Composer, Int) -> Unit = composableLambdaInstance(-1338763367, false, `ComposableSingletons$MainActivityKt$56`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_150: (Composer, Int) -> Unit = composableLambdaInstance(-1431049007, false, `ComposableSingletons$MainActivityKt$58`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_151: (Composer, Int) -> Unit = composableLambdaInstance(-573382498, false, `ComposableSingletons$MainActivityKt$59`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_152: (Composer, Int) -> Unit = composableLambdaInstance(-1839871416, false, `ComposableSingletons$MainActivityKt$60`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_153: (Composer, Int) -> Unit = composableLambdaInstance(2038890197, false, `ComposableSingletons$MainActivityKt$61`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_154: (Composer, Int) -> Unit = composableLambdaInstance(-1783057975, false, `ComposableSingletons$MainActivityKt$62`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_155: (Composer, Int) -> Unit = composableLambdaInstance(-1726244534, false, `ComposableSingletons$MainActivityKt$63`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_156: (Composer, Int) -> Unit = composableLambdaInstance(-1669431093, false, `ComposableSingletons$MainActivityKt$64`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_157: (Composer, Int) -> Unit = composableLambdaInstance(-2085636776, false, `ComposableSingletons$MainActivityKt$65`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_158: (Composer, Int) -> Unit = composableLambdaInstance(1878910030, false, `ComposableSingletons$MainActivityKt$66`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_159: (Composer, Int) -> Unit = composableLambdaInstance(609797957, false, `ComposableSingletons$MainActivityKt$67`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_160: (Composer, Int) -> Unit = composableLambdaInstance(809384300, false, `ComposableSingletons$MainActivityKt$69`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_161: (Composer, Int) -> Unit = composableLambdaInstance(754964101, false, `ComposableSingletons$MainActivityKt$70`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_162: (Composer, Int) -> Unit = composableLambdaInstance(908974012, false, `ComposableSingletons$MainActivityKt$71`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_163: (Composer, Int) -> Unit = composableLambdaInstance(-562078685, false, `ComposableSingletons$MainActivityKt$72`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_164: (Composer, Int) -> Unit = composableLambdaInstance(-1296694160, false, `ComposableSingletons$MainActivityKt$73`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_165: (Composer, Int) -> Unit = composableLambdaInstance(1478868762, false, `ComposableSingletons$MainActivityKt$74`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_166: (Composer, Int) -> Unit = composableLambdaInstance(-1016304357, false, `ComposableSingletons$MainActivityKt$75`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_167: (Composer, Int) -> Unit = composableLambdaInstance(273136876, false, `ComposableSingletons$MainActivityKt$76`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_168: (Composer, Int) -> Unit = composableLambdaInstance(-961145735, false, `ComposableSingletons$MainActivityKt$77`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_169: (Composer, Int) -> Unit = composableLambdaInstance(1195930019, false, `ComposableSingletons$MainActivityKt$78`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_170: (Composer, Int) -> Unit = composableLambdaInstance(138567128, false, `ComposableSingletons$MainActivityKt$80`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_171: (Composer, Int) -> Unit = composableLambdaInstance(-1650546626, false, `ComposableSingletons$MainActivityKt$81`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_172: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-671178996, false, `ComposableSingletons$MainActivityKt$82`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_173: (Composer, Int) -> Unit = composableLambdaInstance(-454462457, false, `ComposableSingletons$MainActivityKt$83`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_174: (Composer, Int) -> Unit = composableLambdaInstance(2117720574, false, `ComposableSingletons$MainActivityKt$84`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_175: (Composer, Int) -> Unit = composableLambdaInstance(-1703268801, false, `ComposableSingletons$MainActivityKt$85`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_176: (Composer, Int) -> Unit = composableLambdaInstance(-1229290880, false, `ComposableSingletons$MainActivityKt$86`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_177: (Composer, Int) -> Unit = composableLambdaInstance(-755312959, false, `ComposableSingletons$MainActivityKt$87`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_17 is at 79, so lambda_170 to lambda_179 run from 80 to 89. lambda_178 is 79 + 1 + 8
     * = 88, matching $88.
     */
    @JvmField
    var lambda_178: (Composer, Int) -> Unit = composableLambdaInstance(-860488246, false, `ComposableSingletons$MainActivityKt$88`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_179: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-2087467522, false, `ComposableSingletons$MainActivityKt$89`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_180: (Composer, Int) -> Unit = composableLambdaInstance(-278714072, false, `ComposableSingletons$MainActivityKt$91`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_181: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-852829277, false, `ComposableSingletons$MainActivityKt$92`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_182: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1179707956, false, `ComposableSingletons$MainActivityKt$93`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_183: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1931854196, false, `ComposableSingletons$MainActivityKt$94`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_184: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1765315189, false, `ComposableSingletons$MainActivityKt$95`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_185: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(131715924, false, `ComposableSingletons$MainActivityKt$96`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_186: (Composer, Int) -> Unit = composableLambdaInstance(-1995167126, false, `ComposableSingletons$MainActivityKt$97`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_187: (Composer, Int) -> Unit = composableLambdaInstance(-1642432438, false, `ComposableSingletons$MainActivityKt$98`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_188: (Composer, Int) -> Unit = composableLambdaInstance(-700342162, false, `ComposableSingletons$MainActivityKt$99`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * lambda_18 is at 90, and lambda_189 is 90 + 1 + 9 = 100. That is how a three-digit field ends
     * up paired with block $100.
     */
    @JvmField
    var lambda_189: (Composer, Int) -> Unit = composableLambdaInstance(1646754509, false, `ComposableSingletons$MainActivityKt$100`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_190: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-652074742, false, `ComposableSingletons$MainActivityKt$102`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_191: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1760284837, false, `ComposableSingletons$MainActivityKt$103`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_192: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(959829248, false, `ComposableSingletons$MainActivityKt$104`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_193: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-874268153, false, `ComposableSingletons$MainActivityKt$105`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_194: (Composer, Int) -> Unit = composableLambdaInstance(1136442986, false, `ComposableSingletons$MainActivityKt$106`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_195: (Composer, Int) -> Unit = composableLambdaInstance(-1890352173, false, `ComposableSingletons$MainActivityKt$107`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_196: (Composer, Int) -> Unit = composableLambdaInstance(885859079, false, `ComposableSingletons$MainActivityKt$108`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_197: (Composer, Int) -> Unit = composableLambdaInstance(-1113001016, false, `ComposableSingletons$MainActivityKt$109`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_198: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-384416697, false, `ComposableSingletons$MainActivityKt$110`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_199: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-428901648, false, `ComposableSingletons$MainActivityKt$111`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * lambda_2 is at 112 and lambda_20 at 113, so lambda_200 wraps $114. The 2-group follows the
     * same steps as the 1-group, shifted by 111.
     */
    @JvmField
    var lambda_200: (Composer, Int) -> Unit = composableLambdaInstance(1174628946, false, `ComposableSingletons$MainActivityKt$114`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_201: (Composer, Int) -> Unit = composableLambdaInstance(-332046765, false, `ComposableSingletons$MainActivityKt$115`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_202: (Composer, Int) -> Unit = composableLambdaInstance(1702283397, false, `ComposableSingletons$MainActivityKt$116`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_203: (Composer, Int) -> Unit = composableLambdaInstance(-1673883036, false, `ComposableSingletons$MainActivityKt$117`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_204: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-516174841, false, `ComposableSingletons$MainActivityKt$118`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_205: (Composer, Int) -> Unit = composableLambdaInstance(1488929333, false, `ComposableSingletons$MainActivityKt$119`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_206: (Composer, Int) -> Unit = composableLambdaInstance(1817124564, false, `ComposableSingletons$MainActivityKt$120`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_207: (Composer, Int) -> Unit = composableLambdaInstance(-651567256, false, `ComposableSingletons$MainActivityKt$121`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_208: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(560992516, false, `ComposableSingletons$MainActivityKt$122`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_209: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1169406211, false, `ComposableSingletons$MainActivityKt$123`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_210: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-488931908, false, `ComposableSingletons$MainActivityKt$125`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_211: (Composer, Int) -> Unit = composableLambdaInstance(2052673358, false, `ComposableSingletons$MainActivityKt$126`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_212: (Composer, Int) -> Unit = composableLambdaInstance(-1588067913, false, `ComposableSingletons$MainActivityKt$127`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_213: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1484650052, false, `ComposableSingletons$MainActivityKt$128`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_214: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(3457547, false, `ComposableSingletons$MainActivityKt$129`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_215: (Composer, Int) -> Unit = composableLambdaInstance(1523449552, false, `ComposableSingletons$MainActivityKt$130`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_216: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1422377741, false, `ComposableSingletons$MainActivityKt$131`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_217: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-440890658, false, `ComposableSingletons$MainActivityKt$132`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_218: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1398073895, false, `ComposableSingletons$MainActivityKt$133`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_219: (Composer, Int) -> Unit = composableLambdaInstance(2036461200, false, `ComposableSingletons$MainActivityKt$134`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_220: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1413478003, false, `ComposableSingletons$MainActivityKt$136`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_221: (Composer, Int) -> Unit = composableLambdaInstance(-1444388453, false, `ComposableSingletons$MainActivityKt$137`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_222: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-304018912, false, `ComposableSingletons$MainActivityKt$138`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_223: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(2087736220, false, `ComposableSingletons$MainActivityKt$139`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_224: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-320720597, false, `ComposableSingletons$MainActivityKt$140`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_225: (Composer, Int) -> Unit = composableLambdaInstance(1560367024, false, `ComposableSingletons$MainActivityKt$141`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_226: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-752331243, false, `ComposableSingletons$MainActivityKt$142`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_227: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(440126254, false, `ComposableSingletons$MainActivityKt$143`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_228: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1749067488, false, `ComposableSingletons$MainActivityKt$144`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_229: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-406923305, false, `ComposableSingletons$MainActivityKt$145`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_230: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1041341240, false, `ComposableSingletons$MainActivityKt$147`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_231: (Composer, Int) -> Unit = composableLambdaInstance(-785847714, false, `ComposableSingletons$MainActivityKt$148`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_232: (Composer, Int) -> Unit = composableLambdaInstance(1718752149, false, `ComposableSingletons$MainActivityKt$149`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_233: (Composer, Int) -> Unit = composableLambdaInstance(977156418, false, `ComposableSingletons$MainActivityKt$150`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_234: (Composer, Int) -> Unit = composableLambdaInstance(-987375047, false, `ComposableSingletons$MainActivityKt$151`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_235: (Composer, Int) -> Unit = composableLambdaInstance(-363799210, false, `ComposableSingletons$MainActivityKt$152`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_236: (Composer, Int) -> Unit = composableLambdaInstance(1848616727, false, `ComposableSingletons$MainActivityKt$153`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_237: (Composer, Int) -> Unit = composableLambdaInstance(-233934632, false, `ComposableSingletons$MainActivityKt$154`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_238: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(437492720, false, `ComposableSingletons$MainActivityKt$155`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_239: (Composer, Int) -> Unit = composableLambdaInstance(326588336, false, `ComposableSingletons$MainActivityKt$156`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_240: (Composer, Int) -> Unit = composableLambdaInstance(-1754190524, false, `ComposableSingletons$MainActivityKt$158`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_241: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1600387572, false, `ComposableSingletons$MainActivityKt$159`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_242: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1786882971, false, `ComposableSingletons$MainActivityKt$160`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_243: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-2033377712, false, `ComposableSingletons$MainActivityKt$161`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_244: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-252265927, false, `ComposableSingletons$MainActivityKt$162`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_245: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1741928897, false, `ComposableSingletons$MainActivityKt$163`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_246: (Composer, Int) -> Unit = composableLambdaInstance(-84489510, false, `ComposableSingletons$MainActivityKt$164`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_247: (Composer, Int) -> Unit = composableLambdaInstance(-1584366173, false, `ComposableSingletons$MainActivityKt$165`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_248: (Composer, Int) -> Unit = composableLambdaInstance(1177564646, false, `ComposableSingletons$MainActivityKt$166`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_249: (Composer, Int) -> Unit = composableLambdaInstance(-426089239, false, `ComposableSingletons$MainActivityKt$167`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * In the 2-group, lambda_2x sits at 113 + 11 × x. lambda_25 is therefore 113 + 55 = 168, and
     * lambda_250 is one past it at 169. lambda_24 above checks out the same way: 113 + 44 = 157,
     * matching $157.
     */
    @JvmField
    var lambda_250: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1069953471, false, `ComposableSingletons$MainActivityKt$169`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_251: (Composer, Int) -> Unit = composableLambdaInstance(400318185, false, `ComposableSingletons$MainActivityKt$170`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_252: (Composer, Int) -> Unit = composableLambdaInstance(733502610, false, `ComposableSingletons$MainActivityKt$171`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_253: (Composer, Int) -> Unit = composableLambdaInstance(1381730067, false, `ComposableSingletons$MainActivityKt$172`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_254: (Composer, Int) -> Unit = composableLambdaInstance(1304260575, false, `ComposableSingletons$MainActivityKt$173`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_255: (Composer, Int) -> Unit = composableLambdaInstance(-923261146, false, `ComposableSingletons$MainActivityKt$174`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_256: (Composer, Int) -> Unit = composableLambdaInstance(1429597095, false, `ComposableSingletons$MainActivityKt$175`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_257: (Composer, Int) -> Unit = composableLambdaInstance(-512511960, false, `ComposableSingletons$MainActivityKt$176`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_258: (Composer, Int) -> Unit = composableLambdaInstance(-1554937713, false, `ComposableSingletons$MainActivityKt$177`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_259: (Composer, Int) -> Unit = composableLambdaInstance(389034192, false, `ComposableSingletons$MainActivityKt$178`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_260: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-996536920, false, `ComposableSingletons$MainActivityKt$180`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_261: (Composer, Int) -> Unit = composableLambdaInstance(1934518015, false, `ComposableSingletons$MainActivityKt$181`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_262: (Composer, Int) -> Unit = composableLambdaInstance(825630928, false, `ComposableSingletons$MainActivityKt$182`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_263: (Composer, Int) -> Unit = composableLambdaInstance(-810156510, false, `ComposableSingletons$MainActivityKt$183`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_264: (Composer, Int) -> Unit = composableLambdaInstance(-2129811837, false, `ComposableSingletons$MainActivityKt$184`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_265: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(331475582, false, `ComposableSingletons$MainActivityKt$185`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_266: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1169997050, false, `ComposableSingletons$MainActivityKt$186`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_267: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1735871920, false, `ComposableSingletons$MainActivityKt$187`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_268: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-614144481, false, `ComposableSingletons$MainActivityKt$188`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_269: (Composer, Int) -> Unit = composableLambdaInstance(-1092388686, false, `ComposableSingletons$MainActivityKt$189`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_270: (Composer, Int) -> Unit = composableLambdaInstance(1506924006, false, `ComposableSingletons$MainActivityKt$191`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_271: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1975383725, false, `ComposableSingletons$MainActivityKt$192`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_272: (Composer, Int) -> Unit = composableLambdaInstance(340556333, false, `ComposableSingletons$MainActivityKt$193`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_273: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1075678829, false, `ComposableSingletons$MainActivityKt$194`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_274: (Composer, Int) -> Unit = composableLambdaInstance(622423176, false, `ComposableSingletons$MainActivityKt$195`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_275: (Composer, Int) -> Unit = composableLambdaInstance(-1990170089, false, `ComposableSingletons$MainActivityKt$196`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_276: (Composer, Int) -> Unit = composableLambdaInstance(-133747864, false, `ComposableSingletons$MainActivityKt$197`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_277: (Composer, Int) -> Unit = composableLambdaInstance(1565125073, false, `ComposableSingletons$MainActivityKt$198`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_278: (Composer, Int) -> Unit = composableLambdaInstance(-129492103, false, `ComposableSingletons$MainActivityKt$199`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_279: (Composer, Int) -> Unit = composableLambdaInstance(580556666, false, `ComposableSingletons$MainActivityKt$200`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_280: (Composer, Int) -> Unit = composableLambdaInstance(952685451, false, `ComposableSingletons$MainActivityKt$202`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_281: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(948726394, false, `ComposableSingletons$MainActivityKt$203`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_282: (Composer, Int) -> Unit = composableLambdaInstance(1242852198, false, `ComposableSingletons$MainActivityKt$204`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_283: (Composer, Int) -> Unit = composableLambdaInstance(1395983043, false, `ComposableSingletons$MainActivityKt$205`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_284: (Composer, Int) -> Unit = composableLambdaInstance(-1122601812, false, `ComposableSingletons$MainActivityKt$206`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_285: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1544245246, false, `ComposableSingletons$MainActivityKt$207`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_286: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1373982827, false, `ComposableSingletons$MainActivityKt$208`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_287: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1240768366, false, `ComposableSingletons$MainActivityKt$209`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_288: (Composer, Int) -> Unit = composableLambdaInstance(1714807572, false, `ComposableSingletons$MainActivityKt$210`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_289: (Composer, Int) -> Unit = composableLambdaInstance(-554081013, false, `ComposableSingletons$MainActivityKt$211`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_290: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1611276919, false, `ComposableSingletons$MainActivityKt$213`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_291: (Composer, Int) -> Unit = composableLambdaInstance(32120743, false, `ComposableSingletons$MainActivityKt$214`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_292: (Composer, Int) -> Unit = composableLambdaInstance(-1985423138, false, `ComposableSingletons$MainActivityKt$215`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_293: (Composer, Int) -> Unit = composableLambdaInstance(-890596705, false, `ComposableSingletons$MainActivityKt$216`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_294: (Composer, Int) -> Unit = composableLambdaInstance(204229728, false, `ComposableSingletons$MainActivityKt$217`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_295: (Composer, Int) -> Unit = composableLambdaInstance(-326509850, false, `ComposableSingletons$MainActivityKt$218`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_296: (Composer, Int) -> Unit = composableLambdaInstance(-461969543, false, `ComposableSingletons$MainActivityKt$219`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_297: (Composer, Int) -> Unit = composableLambdaInstance(223491680, false, `ComposableSingletons$MainActivityKt$220`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_298: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(378759963, false, `ComposableSingletons$MainActivityKt$221`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_299: (Composer, Int) -> Unit = composableLambdaInstance(1468209287, false, `ComposableSingletons$MainActivityKt$222`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * In the 3-group, lambda_3 is at 223 and lambda_30 at 224, so lambda_300 is $225. After
     * lambda_339, only lambda_34 and lambda_340 to lambda_346 remain in that group.
     */
    @JvmField
    var lambda_300: (Composer, Int) -> Unit = composableLambdaInstance(-146196117, false, `ComposableSingletons$MainActivityKt$225`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_301: (Composer, Int) -> Unit = composableLambdaInstance(329022, false, `ComposableSingletons$MainActivityKt$226`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_302: (Composer, Int) -> Unit = composableLambdaInstance(786679679, false, `ComposableSingletons$MainActivityKt$227`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_303: (Composer, Int) -> Unit = composableLambdaInstance(1691886074, false, `ComposableSingletons$MainActivityKt$228`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_304: (Composer, Int) -> Unit = composableLambdaInstance(-788032686, false, `ComposableSingletons$MainActivityKt$229`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_305: (Composer, Int) -> Unit = composableLambdaInstance(1722314302, false, `ComposableSingletons$MainActivityKt$230`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_306: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(571989557, false, `ComposableSingletons$MainActivityKt$231`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_307: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1261693585, false, `ComposableSingletons$MainActivityKt$232`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_308: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(937148117, false, `ComposableSingletons$MainActivityKt$233`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_309: (Composer, Int) -> Unit = composableLambdaInstance(-1386888046, false, `ComposableSingletons$MainActivityKt$234`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_310: (Composer, Int) -> Unit = composableLambdaInstance(1030374953, false, `ComposableSingletons$MainActivityKt$236`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_311: (Composer, Int) -> Unit = composableLambdaInstance(-1401587960, false, `ComposableSingletons$MainActivityKt$237`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_312: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(935478391, false, `ComposableSingletons$MainActivityKt$238`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_313: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1775162135, false, `ComposableSingletons$MainActivityKt$239`.INSTANCE) as (LazyItemScope, Composer, Int) -> Unit

    @JvmField
    var lambda_314: (Composer, Int) -> Unit = composableLambdaInstance(-1813741358, false, `ComposableSingletons$MainActivityKt$240`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_315: (Composer, Int) -> Unit = composableLambdaInstance(1089264528, false, `ComposableSingletons$MainActivityKt$241`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_316: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-2033371082, false, `ComposableSingletons$MainActivityKt$242`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_317: (Composer, Int) -> Unit = composableLambdaInstance(-1668654127, false, `ComposableSingletons$MainActivityKt$243`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_318: (Composer, Int) -> Unit = composableLambdaInstance(-621872987, false, `ComposableSingletons$MainActivityKt$244`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_319: (Composer, Int) -> Unit = composableLambdaInstance(-287012914, false, `ComposableSingletons$MainActivityKt$245`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_320: (Composer, Int) -> Unit = composableLambdaInstance(547983969, false, `ComposableSingletons$MainActivityKt$247`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_321: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1323410220, false, `ComposableSingletons$MainActivityKt$248`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_322: (Composer, Int) -> Unit = composableLambdaInstance(-1948084197, false, `ComposableSingletons$MainActivityKt$249`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_323: (Composer, Int) -> Unit = composableLambdaInstance(-285957237, false, `ComposableSingletons$MainActivityKt$250`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_324: (Composer, Int) -> Unit = composableLambdaInstance(-1665742550, false, `ComposableSingletons$MainActivityKt$251`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_325: (Composer, Int) -> Unit = composableLambdaInstance(1429913553, false, `ComposableSingletons$MainActivityKt$252`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_326: (Composer, Int) -> Unit = composableLambdaInstance(-200394454, false, `ComposableSingletons$MainActivityKt$253`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_327: (Composer, Int) -> Unit = composableLambdaInstance(-1058296600, false, `ComposableSingletons$MainActivityKt$254`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_328: (Composer, Int) -> Unit = composableLambdaInstance(2047029793, false, `ComposableSingletons$MainActivityKt$255`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_329: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(2114705326, false, `ComposableSingletons$MainActivityKt$256`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_330: (Composer, Int) -> Unit = composableLambdaInstance(-169279417, false, `ComposableSingletons$MainActivityKt$258`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_331: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-2050129738, false, `ComposableSingletons$MainActivityKt$259`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_332: (Composer, Int) -> Unit = composableLambdaInstance(-397106733, false, `ComposableSingletons$MainActivityKt$260`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_333: (Composer, Int) -> Unit = composableLambdaInstance(-220367914, false, `ComposableSingletons$MainActivityKt$261`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_334: (Composer, Int) -> Unit = composableLambdaInstance(670449755, false, `ComposableSingletons$MainActivityKt$262`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_335: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(754611636, false, `ComposableSingletons$MainActivityKt$263`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_336: (Composer, Int) -> Unit = composableLambdaInstance(1313474936, false, `ComposableSingletons$MainActivityKt$264`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_337: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1269203703, false, `ComposableSingletons$MainActivityKt$265`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_338: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(157406118, false, `ComposableSingletons$MainActivityKt$266`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_339: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1249545224, false, `ComposableSingletons$MainActivityKt$267`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    @JvmField
    var lambda_340: (Composer, Int) -> Unit = composableLambdaInstance(-2095443702, false, `ComposableSingletons$MainActivityKt$269`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_341: (Composer, Int) -> Unit = composableLambdaInstance(-1867659583, false, `ComposableSingletons$MainActivityKt$270`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_342: (Composer, Int) -> Unit = composableLambdaInstance(1104770899, false, `ComposableSingletons$MainActivityKt$271`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_343: (Composer, Int) -> Unit = composableLambdaInstance(1340940722, false, `ComposableSingletons$MainActivityKt$272`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_344: (Composer, Int) -> Unit = composableLambdaInstance(1543060501, false, `ComposableSingletons$MainActivityKt$273`.INSTANCE) as (Composer, Int) -> Unit

    @JvmField
    var lambda_345: (Composer, Int) -> Unit = composableLambdaInstance(-437756364, false, `ComposableSingletons$MainActivityKt$274`.INSTANCE) as (Composer, Int) -> Unit

    /**
     * This is the last field declared, so it is the last lambda built during initialization. Its
     * suffix follows from lambda_34 at 268: 268 + 1 + 6 = 275.
     */
    @JvmField
    var lambda_346: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1667884938, false, `ComposableSingletons$MainActivityKt$275`.INSTANCE) as (RowScope, Composer, Int) -> Unit

    /**
     * A plain read of the field, with no caching, copying or null check. The field's type is
     * non-null, and initialization either assigns it or fails for the whole object. The function
     * is internal, so only code in the same module can call it, and on the JVM Kotlin gives
     * internal functions a module-qualified name.
     */
    internal fun getLambda_1(): (RowScope, Composer, Int) -> Unit = lambda_1

    /**
     * Returns lambda_2, whose block is $112. The accessor is numbered by declaration, like the
     * field, not by block suffix.
     */
    internal fun getLambda_2(): (RowScope, Composer, Int) -> Unit = lambda_2

    internal fun getLambda_3(): (Composer, Int) -> Unit = lambda_3

    internal fun getLambda_4(): (Composer, Int) -> Unit = lambda_4

    /**
     * Returns a LazyItemScope lambda. The caller must pass the item scope of the lazy list item it
     * is drawing, along with the current Composer and the change flags.
     */
    internal fun getLambda_5(): (LazyItemScope, Composer, Int) -> Unit = lambda_5

    internal fun getLambda_6(): (LazyItemScope, Composer, Int) -> Unit = lambda_6

    internal fun getLambda_7(): (LazyItemScope, Composer, Int) -> Unit = lambda_7

    internal fun getLambda_8(): (Composer, Int) -> Unit = lambda_8

    internal fun getLambda_9(): (LazyItemScope, Composer, Int) -> Unit = lambda_9

    /**
     * Returns lambda_10, whose block is $2. getLambda_10 and block $10 are unrelated: block $10
     * sits behind lambda_107.
     */
    internal fun getLambda_10(): (LazyItemScope, Composer, Int) -> Unit = lambda_10

    internal fun getLambda_11(): (Composer, Int) -> Unit = lambda_11

    internal fun getLambda_12(): (Composer, Int) -> Unit = lambda_12

    internal fun getLambda_13(): (Composer, Int) -> Unit = lambda_13

    internal fun getLambda_14(): (Composer, Int) -> Unit = lambda_14

    internal fun getLambda_15(): (Composer, Int) -> Unit = lambda_15

    internal fun getLambda_16(): (Composer, Int) -> Unit = lambda_16

    /**
     * Returns a RowScope lambda, so it can be invoked only where a RowScope value is at hand, for
     * example inside a row-style content slot.
     */
    internal fun getLambda_17(): (RowScope, Composer, Int) -> Unit = lambda_17

    internal fun getLambda_18(): (LazyItemScope, Composer, Int) -> Unit = lambda_18

    internal fun getLambda_19(): (Composer, Int) -> Unit = lambda_19

    internal fun getLambda_20(): (Composer, Int) -> Unit = lambda_20

    internal fun getLambda_21(): (Composer, Int) -> Unit = lambda_21

    internal fun getLambda_22(): (Composer, Int) -> Unit = lambda_22

    internal fun getLambda_23(): (Composer, Int) -> Unit = lambda_23

    internal fun getLambda_24(): (RowScope, Composer, Int) -> Unit = lambda_24

    internal fun getLambda_25(): (RowScope, Composer, Int) -> Unit = lambda_25

    internal fun getLambda_26(): (Composer, Int) -> Unit = lambda_26

    internal fun getLambda_27(): (RowScope, Composer, Int) -> Unit = lambda_27

    internal fun getLambda_28(): (Composer, Int) -> Unit = lambda_28

    internal fun getLambda_29(): (Composer, Int) -> Unit = lambda_29

    internal fun getLambda_30(): (Composer, Int) -> Unit = lambda_30

    internal fun getLambda_31(): (Composer, Int) -> Unit = lambda_31

    internal fun getLambda_32(): (LazyItemScope, Composer, Int) -> Unit = lambda_32

    internal fun getLambda_33(): (LazyItemScope, Composer, Int) -> Unit = lambda_33

    internal fun getLambda_34(): (Composer, Int) -> Unit = lambda_34

    internal fun getLambda_35(): (Composer, Int) -> Unit = lambda_35

    internal fun getLambda_36(): (Composer, Int) -> Unit = lambda_36

    internal fun getLambda_37(): (LazyItemScope, Composer, Int) -> Unit = lambda_37

    internal fun getLambda_38(): (LazyItemScope, Composer, Int) -> Unit = lambda_38

    internal fun getLambda_39(): (Composer, Int) -> Unit = lambda_39

    internal fun getLambda_40(): (Composer, Int) -> Unit = lambda_40

    internal fun getLambda_41(): (Composer, Int) -> Unit = lambda_41

    internal fun getLambda_42(): (Composer, Int) -> Unit = lambda_42

    internal fun getLambda_43(): (RowScope, Composer, Int) -> Unit = lambda_43

    internal fun getLambda_44(): (Composer, Int) -> Unit = lambda_44

    internal fun getLambda_45(): (Composer, Int) -> Unit = lambda_45

    internal fun getLambda_46(): (Composer, Int) -> Unit = lambda_46

    internal fun getLambda_47(): (Composer, Int) -> Unit = lambda_47

    internal fun getLambda_48(): (Composer, Int) -> Unit = lambda_48

    internal fun getLambda_49(): (Composer, Int) -> Unit = lambda_49

    internal fun getLambda_50(): (Composer, Int) -> Unit = lambda_50

    internal fun getLambda_51(): (Composer, Int) -> Unit = lambda_51

    internal fun getLambda_52(): (LazyItemScope, Composer, Int) -> Unit = lambda_52

    internal fun getLambda_53(): (Composer, Int) -> Unit = lambda_53

    internal fun getLambda_54(): (Composer, Int) -> Unit = lambda_54

    internal fun getLambda_55(): (Composer, Int) -> Unit = lambda_55

    internal fun getLambda_56(): (LazyItemScope, Composer, Int) -> Unit = lambda_56

    internal fun getLambda_57(): (LazyItemScope, Composer, Int) -> Unit = lambda_57

    internal fun getLambda_58(): (LazyItemScope, Composer, Int) -> Unit = lambda_58

    internal fun getLambda_59(): (LazyItemScope, Composer, Int) -> Unit = lambda_59

    internal fun getLambda_60(): (LazyItemScope, Composer, Int) -> Unit = lambda_60

    internal fun getLambda_61(): (LazyItemScope, Composer, Int) -> Unit = lambda_61

    internal fun getLambda_62(): (Composer, Int) -> Unit = lambda_62

    internal fun getLambda_63(): (LazyItemScope, Composer, Int) -> Unit = lambda_63

    internal fun getLambda_64(): (LazyItemScope, Composer, Int) -> Unit = lambda_64

    internal fun getLambda_65(): (RowScope, Composer, Int) -> Unit = lambda_65

    internal fun getLambda_66(): (RowScope, Composer, Int) -> Unit = lambda_66

    internal fun getLambda_67(): (Composer, Int) -> Unit = lambda_67

    internal fun getLambda_68(): (Composer, Int) -> Unit = lambda_68

    internal fun getLambda_69(): (Composer, Int) -> Unit = lambda_69

    internal fun getLambda_70(): (RowScope, Composer, Int) -> Unit = lambda_70

    internal fun getLambda_71(): (RowScope, Composer, Int) -> Unit = lambda_71

    internal fun getLambda_72(): (Composer, Int) -> Unit = lambda_72

    internal fun getLambda_73(): (Composer, Int) -> Unit = lambda_73

    internal fun getLambda_74(): (Composer, Int) -> Unit = lambda_74

    internal fun getLambda_75(): (Composer, Int) -> Unit = lambda_75

    internal fun getLambda_76(): (Composer, Int) -> Unit = lambda_76

    internal fun getLambda_77(): (Composer, Int) -> Unit = lambda_77

    internal fun getLambda_78(): (Composer, Int) -> Unit = lambda_78

    internal fun getLambda_79(): (Composer, Int) -> Unit = lambda_79

    internal fun getLambda_80(): (Composer, Int) -> Unit = lambda_80

    internal fun getLambda_81(): (Composer, Int) -> Unit = lambda_81

    internal fun getLambda_82(): (RowScope, Composer, Int) -> Unit = lambda_82

    internal fun getLambda_83(): (Composer, Int) -> Unit = lambda_83

    internal fun getLambda_84(): (Composer, Int) -> Unit = lambda_84

    internal fun getLambda_85(): (Composer, Int) -> Unit = lambda_85

    internal fun getLambda_86(): (Composer, Int) -> Unit = lambda_86

    internal fun getLambda_87(): (RowScope, Composer, Int) -> Unit = lambda_87

    internal fun getLambda_88(): (Composer, Int) -> Unit = lambda_88

    internal fun getLambda_89(): (Composer, Int) -> Unit = lambda_89

    internal fun getLambda_90(): (Composer, Int) -> Unit = lambda_90

    internal fun getLambda_91(): (RowScope, Composer, Int) -> Unit = lambda_91

    internal fun getLambda_92(): (LazyItemScope, Composer, Int) -> Unit = lambda_92

    internal fun getLambda_93(): (Composer, Int) -> Unit = lambda_93

    internal fun getLambda_94(): (Composer, Int) -> Unit = lambda_94

    internal fun getLambda_95(): (Composer, Int) -> Unit = lambda_95

    internal fun getLambda_96(): (RowScope, Composer, Int) -> Unit = lambda_96

    internal fun getLambda_97(): (RowScope, Composer, Int) -> Unit = lambda_97

    internal fun getLambda_98(): (Composer, Int) -> Unit = lambda_98

    internal fun getLambda_99(): (Composer, Int) -> Unit = lambda_99

    /**
     * Returns lambda_100, which wraps block $3, the third name in text order.
     */
    internal fun getLambda_100(): (Composer, Int) -> Unit = lambda_100

    internal fun getLambda_101(): (RowScope, Composer, Int) -> Unit = lambda_101

    internal fun getLambda_102(): (RowScope, Composer, Int) -> Unit = lambda_102

    internal fun getLambda_103(): (Composer, Int) -> Unit = lambda_103

    internal fun getLambda_104(): (Composer, Int) -> Unit = lambda_104

    internal fun getLambda_105(): (RowScope, Composer, Int) -> Unit = lambda_105

    internal fun getLambda_106(): (Composer, Int) -> Unit = lambda_106

    internal fun getLambda_107(): (Composer, Int) -> Unit = lambda_107

    internal fun getLambda_108(): (Composer, Int) -> Unit = lambda_108

    internal fun getLambda_109(): (Composer, Int) -> Unit = lambda_109

    internal fun getLambda_110(): (Composer, Int) -> Unit = lambda_110

    internal fun getLambda_111(): (Composer, Int) -> Unit = lambda_111

    internal fun getLambda_112(): (Composer, Int) -> Unit = lambda_112

    internal fun getLambda_113(): (RowScope, Composer, Int) -> Unit = lambda_113

    internal fun getLambda_114(): (LazyItemScope, Composer, Int) -> Unit = lambda_114

    internal fun getLambda_115(): (Composer, Int) -> Unit = lambda_115

    internal fun getLambda_116(): (LazyItemScope, Composer, Int) -> Unit = lambda_116

    internal fun getLambda_117(): (RowScope, Composer, Int) -> Unit = lambda_117

    internal fun getLambda_118(): (RowScope, Composer, Int) -> Unit = lambda_118

    internal fun getLambda_119(): (RowScope, Composer, Int) -> Unit = lambda_119

    internal fun getLambda_120(): (Composer, Int) -> Unit = lambda_120

    internal fun getLambda_121(): (Composer, Int) -> Unit = lambda_121

    internal fun getLambda_122(): (Composer, Int) -> Unit = lambda_122

    internal fun getLambda_123(): (Composer, Int) -> Unit = lambda_123

    internal fun getLambda_124(): (LazyItemScope, Composer, Int) -> Unit = lambda_124

    internal fun getLambda_125(): (Composer, Int) -> Unit = lambda_125

    internal fun getLambda_126(): (Composer, Int) -> Unit = lambda_126

    internal fun getLambda_127(): (Composer, Int) -> Unit = lambda_127

    internal fun getLambda_128(): (Composer, Int) -> Unit = lambda_128

    /**
     * Returns the single PaddingValues-shaped entry. Its first argument must be the padding value
     * the enclosing layout passes to its content.
     */
    internal fun getLambda_129(): (PaddingValues, Composer, Int) -> Unit = lambda_129

    internal fun getLambda_130(): (Composer, Int) -> Unit = lambda_130

    internal fun getLambda_131(): (Composer, Int) -> Unit = lambda_131

    internal fun getLambda_132(): (Composer, Int) -> Unit = lambda_132

    internal fun getLambda_133(): (RowScope, Composer, Int) -> Unit = lambda_133

    internal fun getLambda_134(): (RowScope, Composer, Int) -> Unit = lambda_134

    internal fun getLambda_135(): (RowScope, Composer, Int) -> Unit = lambda_135

    internal fun getLambda_136(): (Composer, Int) -> Unit = lambda_136

    internal fun getLambda_137(): (Composer, Int) -> Unit = lambda_137

    internal fun getLambda_138(): (RowScope, Composer, Int) -> Unit = lambda_138

    internal fun getLambda_139(): (RowScope, Composer, Int) -> Unit = lambda_139

    internal fun getLambda_140(): (Composer, Int) -> Unit = lambda_140

    internal fun getLambda_141(): (RowScope, Composer, Int) -> Unit = lambda_141

    internal fun getLambda_142(): (RowScope, Composer, Int) -> Unit = lambda_142

    internal fun getLambda_143(): (RowScope, Composer, Int) -> Unit = lambda_143

    internal fun getLambda_144(): (RowScope, Composer, Int) -> Unit = lambda_144

    internal fun getLambda_145(): (Composer, Int) -> Unit = lambda_145

    internal fun getLambda_146(): (Composer, Int) -> Unit = lambda_146

    internal fun getLambda_147(): (Composer, Int) -> Unit = lambda_147

    internal fun getLambda_148(): (Composer, Int) -> Unit = lambda_148

    internal fun getLambda_149(): (Composer, Int) -> Unit = lambda_149

    internal fun getLambda_150(): (Composer, Int) -> Unit = lambda_150

    internal fun getLambda_151(): (Composer, Int) -> Unit = lambda_151

    internal fun getLambda_152(): (Composer, Int) -> Unit = lambda_152

    internal fun getLambda_153(): (Composer, Int) -> Unit = lambda_153

    internal fun getLambda_154(): (Composer, Int) -> Unit = lambda_154

    internal fun getLambda_155(): (Composer, Int) -> Unit = lambda_155

    internal fun getLambda_156(): (Composer, Int) -> Unit = lambda_156

    internal fun getLambda_157(): (Composer, Int) -> Unit = lambda_157

    internal fun getLambda_158(): (Composer, Int) -> Unit = lambda_158

    internal fun getLambda_159(): (Composer, Int) -> Unit = lambda_159

    internal fun getLambda_160(): (Composer, Int) -> Unit = lambda_160

    internal fun getLambda_161(): (Composer, Int) -> Unit = lambda_161

    internal fun getLambda_162(): (Composer, Int) -> Unit = lambda_162

    internal fun getLambda_163(): (Composer, Int) -> Unit = lambda_163

    internal fun getLambda_164(): (Composer, Int) -> Unit = lambda_164

    internal fun getLambda_165(): (Composer, Int) -> Unit = lambda_165

    internal fun getLambda_166(): (Composer, Int) -> Unit = lambda_166

    internal fun getLambda_167(): (Composer, Int) -> Unit = lambda_167

    internal fun getLambda_168(): (Composer, Int) -> Unit = lambda_168

    internal fun getLambda_169(): (Composer, Int) -> Unit = lambda_169

    internal fun getLambda_170(): (Composer, Int) -> Unit = lambda_170

    internal fun getLambda_171(): (Composer, Int) -> Unit = lambda_171

    internal fun getLambda_172(): (RowScope, Composer, Int) -> Unit = lambda_172

    internal fun getLambda_173(): (Composer, Int) -> Unit = lambda_173

    internal fun getLambda_174(): (Composer, Int) -> Unit = lambda_174

    internal fun getLambda_175(): (Composer, Int) -> Unit = lambda_175

    internal fun getLambda_176(): (Composer, Int) -> Unit = lambda_176

    internal fun getLambda_177(): (Composer, Int) -> Unit = lambda_177

    internal fun getLambda_178(): (Composer, Int) -> Unit = lambda_178

    internal fun getLambda_179(): (RowScope, Composer, Int) -> Unit = lambda_179

    internal fun getLambda_180(): (Composer, Int) -> Unit = lambda_180

    internal fun getLambda_181(): (RowScope, Composer, Int) -> Unit = lambda_181

    internal fun getLambda_182(): (RowScope, Composer, Int) -> Unit = lambda_182

    internal fun getLambda_183(): (RowScope, Composer, Int) -> Unit = lambda_183

    internal fun getLambda_184(): (RowScope, Composer, Int) -> Unit = lambda_184

    internal fun getLambda_185(): (RowScope, Composer, Int) -> Unit = lambda_185

    internal fun getLambda_186(): (Composer, Int) -> Unit = lambda_186

    internal fun getLambda_187(): (Composer, Int) -> Unit = lambda_187

    internal fun getLambda_188(): (Composer, Int) -> Unit = lambda_188

    internal fun getLambda_189(): (Composer, Int) -> Unit = lambda_189

    internal fun getLambda_190(): (LazyItemScope, Composer, Int) -> Unit = lambda_190

    internal fun getLambda_191(): (LazyItemScope, Composer, Int) -> Unit = lambda_191

    internal fun getLambda_192(): (LazyItemScope, Composer, Int) -> Unit = lambda_192

    internal fun getLambda_193(): (RowScope, Composer, Int) -> Unit = lambda_193

    internal fun getLambda_194(): (Composer, Int) -> Unit = lambda_194

    internal fun getLambda_195(): (Composer, Int) -> Unit = lambda_195

    internal fun getLambda_196(): (Composer, Int) -> Unit = lambda_196

    internal fun getLambda_197(): (Composer, Int) -> Unit = lambda_197

    internal fun getLambda_198(): (LazyItemScope, Composer, Int) -> Unit = lambda_198

    internal fun getLambda_199(): (LazyItemScope, Composer, Int) -> Unit = lambda_199

    /**
     * Returns lambda_200 (block $114). If the field has been reassigned, this returns the newer
     * lambda, not the one built during initialization.
     */
    internal fun getLambda_200(): (Composer, Int) -> Unit = lambda_200

    internal fun getLambda_201(): (Composer, Int) -> Unit = lambda_201

    internal fun getLambda_202(): (Composer, Int) -> Unit = lambda_202

    internal fun getLambda_203(): (Composer, Int) -> Unit = lambda_203

    internal fun getLambda_204(): (LazyItemScope, Composer, Int) -> Unit = lambda_204

    internal fun getLambda_205(): (Composer, Int) -> Unit = lambda_205

    internal fun getLambda_206(): (Composer, Int) -> Unit = lambda_206

    internal fun getLambda_207(): (Composer, Int) -> Unit = lambda_207

    internal fun getLambda_208(): (RowScope, Composer, Int) -> Unit = lambda_208

    internal fun getLambda_209(): (RowScope, Composer, Int) -> Unit = lambda_209

    internal fun getLambda_210(): (LazyItemScope, Composer, Int) -> Unit = lambda_210

    internal fun getLambda_211(): (Composer, Int) -> Unit = lambda_211

    internal fun getLambda_212(): (Composer, Int) -> Unit = lambda_212

    internal fun getLambda_213(): (RowScope, Composer, Int) -> Unit = lambda_213

    internal fun getLambda_214(): (RowScope, Composer, Int) -> Unit = lambda_214

    internal fun getLambda_215(): (Composer, Int) -> Unit = lambda_215

    internal fun getLambda_216(): (RowScope, Composer, Int) -> Unit = lambda_216

    internal fun getLambda_217(): (RowScope, Composer, Int) -> Unit = lambda_217

    internal fun getLambda_218(): (LazyItemScope, Composer, Int) -> Unit = lambda_218

    internal fun getLambda_219(): (Composer, Int) -> Unit = lambda_219

    internal fun getLambda_220(): (RowScope, Composer, Int) -> Unit = lambda_220

    internal fun getLambda_221(): (Composer, Int) -> Unit = lambda_221

    internal fun getLambda_222(): (RowScope, Composer, Int) -> Unit = lambda_222

    internal fun getLambda_223(): (RowScope, Composer, Int) -> Unit = lambda_223

    internal fun getLambda_224(): (RowScope, Composer, Int) -> Unit = lambda_224

    internal fun getLambda_225(): (Composer, Int) -> Unit = lambda_225

    internal fun getLambda_226(): (RowScope, Composer, Int) -> Unit = lambda_226

    internal fun getLambda_227(): (LazyItemScope, Composer, Int) -> Unit = lambda_227

    internal fun getLambda_228(): (RowScope, Composer, Int) -> Unit = lambda_228

    internal fun getLambda_229(): (RowScope, Composer, Int) -> Unit = lambda_229

    internal fun getLambda_230(): (RowScope, Composer, Int) -> Unit = lambda_230

    internal fun getLambda_231(): (Composer, Int) -> Unit = lambda_231

    internal fun getLambda_232(): (Composer, Int) -> Unit = lambda_232

    internal fun getLambda_233(): (Composer, Int) -> Unit = lambda_233

    internal fun getLambda_234(): (Composer, Int) -> Unit = lambda_234

    internal fun getLambda_235(): (Composer, Int) -> Unit = lambda_235

    internal fun getLambda_236(): (Composer, Int) -> Unit = lambda_236

    internal fun getLambda_237(): (Composer, Int) -> Unit = lambda_237

    internal fun getLambda_238(): (LazyItemScope, Composer, Int) -> Unit = lambda_238

    internal fun getLambda_239(): (Composer, Int) -> Unit = lambda_239

    internal fun getLambda_240(): (Composer, Int) -> Unit = lambda_240

    internal fun getLambda_241(): (LazyItemScope, Composer, Int) -> Unit = lambda_241

    internal fun getLambda_242(): (RowScope, Composer, Int) -> Unit = lambda_242

    internal fun getLambda_243(): (LazyItemScope, Composer, Int) -> Unit = lambda_243

    internal fun getLambda_244(): (LazyItemScope, Composer, Int) -> Unit = lambda_244

    internal fun getLambda_245(): (RowScope, Composer, Int) -> Unit = lambda_245

    internal fun getLambda_246(): (Composer, Int) -> Unit = lambda_246

    internal fun getLambda_247(): (Composer, Int) -> Unit = lambda_247

    internal fun getLambda_248(): (Composer, Int) -> Unit = lambda_248

    internal fun getLambda_249(): (Composer, Int) -> Unit = lambda_249

    internal fun getLambda_250(): (RowScope, Composer, Int) -> Unit = lambda_250

    internal fun getLambda_251(): (Composer, Int) -> Unit = lambda_251

    internal fun getLambda_252(): (Composer, Int) -> Unit = lambda_252

    internal fun getLambda_253(): (Composer, Int) -> Unit = lambda_253

    internal fun getLambda_254(): (Composer, Int) -> Unit = lambda_254

    internal fun getLambda_255(): (Composer, Int) -> Unit = lambda_255

    internal fun getLambda_256(): (Composer, Int) -> Unit = lambda_256

    internal fun getLambda_257(): (Composer, Int) -> Unit = lambda_257

    internal fun getLambda_258(): (Composer, Int) -> Unit = lambda_258

    internal fun getLambda_259(): (Composer, Int) -> Unit = lambda_259

    internal fun getLambda_260(): (RowScope, Composer, Int) -> Unit = lambda_260

    internal fun getLambda_261(): (Composer, Int) -> Unit = lambda_261

    internal fun getLambda_262(): (Composer, Int) -> Unit = lambda_262

    internal fun getLambda_263(): (Composer, Int) -> Unit = lambda_263

    internal fun getLambda_264(): (Composer, Int) -> Unit = lambda_264

    internal fun getLambda_265(): (LazyItemScope, Composer, Int) -> Unit = lambda_265

    internal fun getLambda_266(): (LazyItemScope, Composer, Int) -> Unit = lambda_266

    internal fun getLambda_267(): (RowScope, Composer, Int) -> Unit = lambda_267

    internal fun getLambda_268(): (RowScope, Composer, Int) -> Unit = lambda_268

    internal fun getLambda_269(): (Composer, Int) -> Unit = lambda_269

    internal fun getLambda_270(): (Composer, Int) -> Unit = lambda_270

    internal fun getLambda_271(): (LazyItemScope, Composer, Int) -> Unit = lambda_271

    internal fun getLambda_272(): (Composer, Int) -> Unit = lambda_272

    internal fun getLambda_273(): (RowScope, Composer, Int) -> Unit = lambda_273

    internal fun getLambda_274(): (Composer, Int) -> Unit = lambda_274

    internal fun getLambda_275(): (Composer, Int) -> Unit = lambda_275

    internal fun getLambda_276(): (Composer, Int) -> Unit = lambda_276

    internal fun getLambda_277(): (Composer, Int) -> Unit = lambda_277

    internal fun getLambda_278(): (Composer, Int) -> Unit = lambda_278

    internal fun getLambda_279(): (Composer, Int) -> Unit = lambda_279

    internal fun getLambda_280(): (Composer, Int) -> Unit = lambda_280

    internal fun getLambda_281(): (RowScope, Composer, Int) -> Unit = lambda_281

    internal fun getLambda_282(): (Composer, Int) -> Unit = lambda_282

    internal fun getLambda_283(): (Composer, Int) -> Unit = lambda_283

    internal fun getLambda_284(): (Composer, Int) -> Unit = lambda_284

    internal fun getLambda_285(): (LazyItemScope, Composer, Int) -> Unit = lambda_285

    internal fun getLambda_286(): (LazyItemScope, Composer, Int) -> Unit = lambda_286

    internal fun getLambda_287(): (RowScope, Composer, Int) -> Unit = lambda_287

    internal fun getLambda_288(): (Composer, Int) -> Unit = lambda_288

    internal fun getLambda_289(): (Composer, Int) -> Unit = lambda_289

    internal fun getLambda_290(): (RowScope, Composer, Int) -> Unit = lambda_290

    internal fun getLambda_291(): (Composer, Int) -> Unit = lambda_291

    internal fun getLambda_292(): (Composer, Int) -> Unit = lambda_292

    internal fun getLambda_293(): (Composer, Int) -> Unit = lambda_293

    internal fun getLambda_294(): (Composer, Int) -> Unit = lambda_294

    internal fun getLambda_295(): (Composer, Int) -> Unit = lambda_295

    internal fun getLambda_296(): (Composer, Int) -> Unit = lambda_296

    internal fun getLambda_297(): (Composer, Int) -> Unit = lambda_297

    internal fun getLambda_298(): (LazyItemScope, Composer, Int) -> Unit = lambda_298

    internal fun getLambda_299(): (Composer, Int) -> Unit = lambda_299

    /**
     * Returns lambda_300 (block $225). Like every accessor here, it has the same function type as
     * its field.
     */
    internal fun getLambda_300(): (Composer, Int) -> Unit = lambda_300

    internal fun getLambda_301(): (Composer, Int) -> Unit = lambda_301

    internal fun getLambda_302(): (Composer, Int) -> Unit = lambda_302

    internal fun getLambda_303(): (Composer, Int) -> Unit = lambda_303

    internal fun getLambda_304(): (Composer, Int) -> Unit = lambda_304

    internal fun getLambda_305(): (Composer, Int) -> Unit = lambda_305

    internal fun getLambda_306(): (LazyItemScope, Composer, Int) -> Unit = lambda_306

    internal fun getLambda_307(): (LazyItemScope, Composer, Int) -> Unit = lambda_307

    internal fun getLambda_308(): (RowScope, Composer, Int) -> Unit = lambda_308

    internal fun getLambda_309(): (Composer, Int) -> Unit = lambda_309

    internal fun getLambda_310(): (Composer, Int) -> Unit = lambda_310

    internal fun getLambda_311(): (Composer, Int) -> Unit = lambda_311

    internal fun getLambda_312(): (RowScope, Composer, Int) -> Unit = lambda_312

    internal fun getLambda_313(): (LazyItemScope, Composer, Int) -> Unit = lambda_313

    internal fun getLambda_314(): (Composer, Int) -> Unit = lambda_314

    internal fun getLambda_315(): (Composer, Int) -> Unit = lambda_315

    internal fun getLambda_316(): (RowScope, Composer, Int) -> Unit = lambda_316

    internal fun getLambda_317(): (Composer, Int) -> Unit = lambda_317

    internal fun getLambda_318(): (Composer, Int) -> Unit = lambda_318

    internal fun getLambda_319(): (Composer, Int) -> Unit = lambda_319

    internal fun getLambda_320(): (Composer, Int) -> Unit = lambda_320

    internal fun getLambda_321(): (RowScope, Composer, Int) -> Unit = lambda_321

    internal fun getLambda_322(): (Composer, Int) -> Unit = lambda_322

    internal fun getLambda_323(): (Composer, Int) -> Unit = lambda_323

    internal fun getLambda_324(): (Composer, Int) -> Unit = lambda_324

    internal fun getLambda_325(): (Composer, Int) -> Unit = lambda_325

    internal fun getLambda_326(): (Composer, Int) -> Unit = lambda_326

    internal fun getLambda_327(): (Composer, Int) -> Unit = lambda_327

    internal fun getLambda_328(): (Composer, Int) -> Unit = lambda_328

    internal fun getLambda_329(): (RowScope, Composer, Int) -> Unit = lambda_329

    internal fun getLambda_330(): (Composer, Int) -> Unit = lambda_330

    internal fun getLambda_331(): (RowScope, Composer, Int) -> Unit = lambda_331

    internal fun getLambda_332(): (Composer, Int) -> Unit = lambda_332

    internal fun getLambda_333(): (Composer, Int) -> Unit = lambda_333

    internal fun getLambda_334(): (Composer, Int) -> Unit = lambda_334

    internal fun getLambda_335(): (RowScope, Composer, Int) -> Unit = lambda_335

    internal fun getLambda_336(): (Composer, Int) -> Unit = lambda_336

    internal fun getLambda_337(): (RowScope, Composer, Int) -> Unit = lambda_337

    internal fun getLambda_338(): (RowScope, Composer, Int) -> Unit = lambda_338

    internal fun getLambda_339(): (RowScope, Composer, Int) -> Unit = lambda_339

    internal fun getLambda_340(): (Composer, Int) -> Unit = lambda_340

    internal fun getLambda_341(): (Composer, Int) -> Unit = lambda_341

    internal fun getLambda_342(): (Composer, Int) -> Unit = lambda_342

    internal fun getLambda_343(): (Composer, Int) -> Unit = lambda_343

    internal fun getLambda_344(): (Composer, Int) -> Unit = lambda_344

    internal fun getLambda_345(): (Composer, Int) -> Unit = lambda_345

    /**
     * The last accessor. The getLambda_N list mirrors the field list one for one, 346 of each and
     * in the same order, so a field added without an accessor could be read only through the field
     * itself.
     */
    internal fun getLambda_346(): (RowScope, Composer, Int) -> Unit = lambda_346
}
