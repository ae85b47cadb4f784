/*
 * Drives data gathering by calling GatherFactory.run from Spring's scheduler.
 */
package com.tallera.config;

import com.tallera.modules.share.dataexchange.handle.GatherFactory;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 数据采集定时任务: 每60秒运行一次到期的定时采集任务
 */
@Configuration
@EnableScheduling
public class GatherScheduleConfig {

    private final GatherFactory gatherFactory = new GatherFactory();

    /**
     * fixedDelay counts 60 seconds from the end of the previous run, so runs never overlap.
     */
    @Scheduled(fixedDelay = 60000)
    public void gather() {
        gatherFactory.run();
    }
}
