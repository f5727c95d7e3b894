/*
 * Lists the selectable server environments, and valueOf maps a stored ordinal back to an entry.
 */
package com.garlerel.env

enum class EnvEnum(val description: String) {
    UNKNOWN("未知"),
    ENV_RELEASE("悦讯"),
    ENV_TEST1("测试内网"),
    ENV_TEST2("测试外网"),
    ENV_PRE("待发布"),
    ENV_DEVELOP("开发");

    companion object {
        /**
         * Null, negative or out-of-range values give UNKNOWN, so both 6 and -1 yield UNKNOWN.
         */
        fun valueOf(value: Int?): EnvEnum {
            return if (value != null && value >= 0 && value < EnvEnum.values().size) {
                EnvEnum.values()[value]
            } else UNKNOWN
        }
    }
}
