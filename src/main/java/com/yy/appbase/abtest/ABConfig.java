/*
 * Holds one A/B experiment: its id, the set of allowed test values, the current value and a type
 * (NEW for NAB values, OLD for other values, or a debug-only LOCAL override). The obtain factories
 * check their arguments, fill the value set, infer the type and register each config with
 * NewABDefine, whose config set ABTestManager later walks. The current value sits in a KVO field,
 * so every write through setTestAndSave notifies observers. Reads go through getTest, which also
 * reports through NewABDefine, or through getTestWithoutReport and getTestInner, which do not.
 * Equality and hash code depend only on the id.
 */
package com.yy.appbase.abtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.abtest.localab.LocalPercent;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * @param <T> 测试值类型
 * @see IAB
 * @see ABType
 */
public class ABConfig<T extends IAB> extends KvoSource implements IABConfig<T> {
    private static final String TAG = "ABConfig";

    /**
     * KVO field name that setTestAndSave passes to setValue, so observers of "test" are notified
     * on each write.
     */
    public static final String kvo_test = "test";

    /**
     * Experiment id. It is also the SettingFlags key for the debug-only LOCAL type and the only
     * input to equals and hashCode.
     */
    private String abTestId;

    /**
     * Allowed values. randomTest draws from this set, and checkType requires every entry to map to
     * the same ABType.
     */
    private final Set<T> testList = new HashSet<>();

    /**
     * Current value, null until first set. It is read under the instance lock in getTestInner and
     * written through setValue in setTestAndSave.
     */
    @KvoFieldAnnotation(name = kvo_test)
    private T test;

    /**
     * Fallback read only by getTestOrDefault; a RandomAB here means a random entry of testList is
     * used instead.
     */
    @Deprecated
    private T defaultTest;

    /**
     * Starts as NONE and is fixed by obtainWithDefault; getAbType may return a debug flag in its
     * place.
     */
    private ABType abType;

    private ABConfig() {
        abType = ABType.NONE;
        abTestId = "";
    }

    /**
     * 定义需要abTest的地方Config
     * testList为空时，默认使用NAB.A ~ NAB.I
     *
     * @param abTestId abId
     * @param testList 测试值列表
     */
    public static ABConfig<IAB> obtain(@NonNull String abTestId, IAB... testList) {
        // Passes no default value, so getTestOrDefault on such a config takes the random branch on
        // release builds and throws on debug builds.
        return obtainWithDefault(abTestId, null, testList);
    }

    /**
     * 定义需要abTest的地方Config
     *
     * @param abTestId    abId
     * @param defaultTest 默认值，为RandomAB时会从测试值列表中随机取一个，此时testList不能为空
     * @param testList    测试值列表（为空时默认使用NAB.A ~ NAB.I）
     */
    @Deprecated
    public static ABConfig<IAB> obtainWithDefault(@NonNull String abTestId, @Nullable IAB defaultTest, IAB... testList) {
        // A null type makes the private factory infer the type with checkType.
        return obtainWithDefault(abTestId, null, defaultTest, testList);
    }

    /**
     * 定义需要abTest的地方Config
     *
     * @param abTestId    abId
     * @param abType      ab类型 传null 或者 ABType.NONE会自动匹配
     * @param defaultTest 默认值
     * @param testList    测试值列表（为空时默认使用NAB.A ~ NAB.I）
     */
    @Deprecated
    private static ABConfig<IAB> obtainWithDefault(@NonNull String abTestId, ABType abType, @Nullable IAB defaultTest, IAB... testList) {
        // The id must be non-empty because it keys equality, registration and the SettingFlags
        // entry.
        if (TextUtils.isEmpty(abTestId)) {
            throw new IllegalArgumentException("abTestId can not be empty!");
        }
        // A RandomAB default needs entries for randomTest to draw from.
        if (defaultTest instanceof RandomAB && FP.empty(testList)) {
            throw new IllegalArgumentException("testList can not be empty, while defaultTest is RandomAB!");
        }
        ABConfig<IAB> abConfig = new ABConfig<>();
        abConfig.abTestId = abTestId; //abId
        // With no values given, the listed NAB constants are used, so checkType infers NEW.
        if (!FP.empty(testList)) {
            abConfig.testList.addAll(Arrays.asList(testList)); //测试值列表
        } else {
            abConfig.testList.addAll(Arrays.asList(NAB.A, NAB.B, NAB.C, NAB.D, NAB.E,NAB.F,NAB.H,NAB.I));
        }
        abConfig.defaultTest = defaultTest;//默认值
        // Null or NONE means infer the type from the values; any other type is taken as given,
        // without checking the values against it.
        if(abType == null || abType == ABType.NONE){
            checkType(abConfig);
        }else{
            abConfig.abType = abType;
        }

        // Registration happens only after every field is set, so the config is complete when
        // NewABDefine holds it.
        NewABDefine.INSTANCE.addConfig(abConfig);
        return abConfig;
    }

    /**
     * abTest Id
     */
    @NotNull
    @Override
    public String getTestId() {
        return abTestId;
    }

    /**
     * The current value is still null right after construction, so here the type comes from the
     * values. Each NAB entry gives NEW and any other entry gives OLD. For example, {NAB.A, x} with
     * a non-NAB x sets NEW on the first entry, then finds OLD on the second and throws.
     */
    private static void checkType(ABConfig<IAB> abConfig) {
        //当前测试值的ABType 应该等于 测试集合列表的ABType

        IAB defaultTest = abConfig.getTestInner();
        if (defaultTest != null) {
            abConfig.abType = defaultTest instanceof NAB ? ABType.NEW : ABType.OLD;
        }

        for (IAB test : abConfig.testList) {
            ABType abType = test instanceof NAB ? ABType.NEW : ABType.OLD;
            if (abConfig.abType == ABType.NONE) {
                abConfig.abType = test instanceof NAB ? ABType.NEW : ABType.OLD;
            } else if (abConfig.abType != abType) {
                throw new IllegalArgumentException("testList must be the same type of " + abConfig.abType);
            }
        }
    }


    /**
     * Every setter ends here. The lock pairs with getTestInner so that reads see the latest write.
     */
    synchronized void setTestAndSave(T test) {
        setValue(kvo_test, test);
    }

    /**
     * 设置本地AbTest的值（仅debug包生效）
     * @param test 为null时清除本地设置
     */
    public void setLocalTest(T test) {
        // Only debug builds accept local values; on other builds the call does nothing. A non-null
        // value also stores LOCAL under the id, which getAbType then returns. A null value only
        // removes that flag and leaves the current value in place.
        if (RuntimeContext.sIsDebuggable) {
            if (test == null) {
                SettingFlags.removeKey(abTestId);
            } else {
                SettingFlags.setIntValue(abTestId, ABType.LOCAL.value());
                setTestAndSave(test);
            }
        }
    }



    /**
     * 手动设置值
     *
     * @param test NAB.A等
     */
    @Override
    public void setTest(T test) {
        MLog.debug(TAG, "setTest value: " + test);
        setTestAndSave(test);
    }

    /**
     * False when no value is set, or when the value itself reports that it is invalid.
     */
    @Override
    public boolean isValid() {
        T test = getTestInner();
        return test != null && test.isValid();
    }

    /**
     * Returns the entry whose position in iteration order equals LocalPercent.random(size). If no
     * position matches, the result is null.
     */
    private T randomTest() {
        int size = this.testList.size();
        int position = LocalPercent.random(size);
        int index = 0;
        for (T test : this.testList) {
            if (index == position) {
                return test;
            }
            index++;
        }
        return null;
    }

    /**
     * 获取当前测试值，并上报埋点
     */
    @Nullable
    @Override
    public T getTest() {
        // The log line appears only when environment settings are shown, but every call reports,
        // including each matchX call.
        if (SystemUtils.isShowEnvSetting()) {
            MLog.info(TAG, "abTestId:%s, value:%s", abTestId, test != null ? test.toString() : "");
        }

        report();

        return getTestInner();
    }

    /**
     * Returns the same value as getTest without reporting; it logs only on debug builds.
     */
    @Nullable
    public T getTestWithoutReport() {
        if (RuntimeContext.sIsDebuggable) {
            MLog.debug(TAG, "abTestId:%s, value:%s", abTestId, test != null ? test.toString() : "");
        }

        return getTestInner();
    }

    /**
     * 无保护，未做非空判断，也不上报埋点
     *
     * @return 当前测试值
     */
    synchronized T getTestInner() {
        return test;
    }

    /**
     * Value == A时
     *
     * @return
     */
    @Override
    public boolean matchA() {
        return match(NAB.A);
    }

    /**
     * Value == B时
     *
     * @return
     */
    @Override
    public boolean matchB() {
        return match(NAB.B);
    }

    /**
     * Value == C时
     *
     * @return
     */
    @Override
    public boolean matchC() {
        return match(NAB.C);
    }

    /**
     * Value == D时
     *
     * @return
     */
    @Override
    public boolean matchD() {
        return match(NAB.D);
    }
    /**
     * Value == E时
     *
     * @return
     */
    @Override
    public boolean matchE() {
        return match(NAB.E);
    }
    /**
     * Value == F时
     *
     * @return
     */
    @Override
    public boolean matchF() {
        return match(NAB.F);
    }
    /**
     * Value == H时
     *
     * @return
     */
    @Override
    public boolean matchH() {
        return match(NAB.H);
    }
    /**
     * Value == I时
     *
     * @return
     */
    @Override
    public boolean matchI() {
        return match(NAB.I);
    }
    /**
     * 当前测试值是否与compare相同
     *
     * @param compare
     * @return
     */
    private boolean match(IAB compare) {
        T test = getTest();
        return compare != null && compare.equals(test);
    }

    /**
     * 埋点
     * Use {@linkplain #getTest()}
     */
    private void report() {
        NewABDefine.INSTANCE.report(this);
    }

    /**
     * 当前值无效时，使用默认值（RandomAB则随机一个），默认值为空时随机一个，并保存
     *
     * @return 当前测试值
     */
    @Deprecated
    @NonNull
    public T getTestOrDefault() {
        if (!isValid()) {
            T setTest = defaultTest;//默认值
            if (defaultTest != null) {
                if (defaultTest instanceof RandomAB) {//随机一个
                    setTest = randomTest();
                }

                MLog.info(TAG, "getTestOrDefault set default test: %s", setTest);
            } else {
                String errorMsg = StringUtils.formatWitUSLocal("abTestId: %s, defaultTest is null, you need to init by #obtainWithDefault() with defaultTest", abTestId);
                if (RuntimeContext.sIsDebuggable) {
                    throw new IllegalArgumentException(errorMsg);
                }
                setTest = randomTest();
                MLog.error(TAG, "random test: %s, msg: %s", setTest, errorMsg);
            }

            setTestAndSave(setTest);
        }

        return getTest();
    }

    /**
     * 统计用的测试值
     *
     * @return 当前值无效时返回空字符串
     */
    public String getHiidoValue() {
        if(!isValid()){
            return "";
        }
        return getTestInner().getHiidoValue();
    }


    /**
     * @param key 配置的key
     * @return 当前测试值中key对应的Value，当前测试值为空时返回空字符串
     */
    public String getValue(String key) {
        // Unlike getHiidoValue, this checks only for null and not for validity.
        T test = getTestInner();
        if (test == null) {
            return "";
        }
        return test.getValue(key);
    }

    /**
     * 测试值类型：新老还是本地等
     * debug包下优先使用本地设置的类型
     *
     * @return
     */
    public ABType getAbType() {
        // On debug builds a SettingFlags entry under the id wins; after setLocalTest it yields
        // ABType.of(LOCAL.value()). ABTestManager applies server values only while this returns
        // NEW.
        if (RuntimeContext.sIsDebuggable && SettingFlags.containKey(abTestId)) {
            return ABType.of(SettingFlags.getIntValue(abTestId));
        }
        return abType;
    }

    /**
     * Any two ABConfig objects with the same id are equal, whatever their values, which matches
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ABConfig) {
            return abTestId.equals(((ABConfig) obj).abTestId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return abTestId.hashCode();
    }

    @Override
    public String toString() {
        return "ABConfig{" +
                "abTestId='" + abTestId + '\'' +
                ", test=" + getTestInner() +
                '}';
    }
}
