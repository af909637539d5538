/*
 * Turns on Spring's annotation-driven caching and backs it with an Ehcache CacheManager read from
 * ehcache.xml on the classpath. The Ehcache manager is built first and then wrapped in Spring's
 * EhCacheCacheManager, so cache annotations resolve their caches through Ehcache.
 */
package com.github.cybeno.common.config;

import net.sf.ehcache.CacheManager;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.cache.ehcache.EhCacheManagerFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;

@Configuration
@EnableCaching
@ComponentScan("com.github.cybeno.common.config")
public class JContextConfig {

    @Bean
    public EhCacheCacheManager ehCacheCacheManager() {
        EhCacheCacheManager cacheManager = new EhCacheCacheManager();
        // Calling the other @Bean method directly still yields the container's single
        // CacheManager, because Spring proxies @Configuration classes.
        cacheManager.setCacheManager(ehCacheManagerFactoryBean());
        return cacheManager;
    }

    @Bean
    public CacheManager ehCacheManagerFactoryBean() {
        EhCacheManagerFactoryBean cacheManagerFactoryBean = new EhCacheManagerFactoryBean();
        cacheManagerFactoryBean.setConfigLocation(new ClassPathResource("ehcache.xml"));
        // The factory bean is created by hand, not by the container, so it must be initialised
        // here; getObject returns the CacheManager only after this step.
        cacheManagerFactoryBean.afterPropertiesSet();
        return cacheManagerFactoryBean.getObject();
    }
}
