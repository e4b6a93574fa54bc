// Stand-in for the analytics SDK's configuration (com.yandex.metrica.YandexMetricaConfig): the key
// it is built with is neither checked nor kept.
package com.yandex.metrica;

public class YandexMetricaConfig {
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
