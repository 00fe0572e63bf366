{"contacts":[{"all_ad_status":"0","full_home_ad_stat":"0","home_half_ad_stat":"0","banner_ad_stat":"0","Other_ad_stat":"0","full_inner_ad_stat":"0","in_page_ad_stat":"0","exit_ad_stat":"0"}],
"contactscode":[{"home_full_ad":"","banner_ad":"","full_screen_inner":"","inpage":"","other_code":"","notification":"","exit_ad":"","home_half_ad":""}]}
