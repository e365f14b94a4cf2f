/*
 * Utilities for 15- and 18-digit identity numbers. normalizeId widens a 15-digit number or checks
 * an 18-digit one's check character. It then requires the first 17 characters to parse as a long,
 * the region code to be known and the birth date to be plausible. The getters read fixed positions
 * of an 18-digit number: region in 0-1, birth date in 6-13 and sequence in 14-16. Age checks use
 * the current calendar date, so the same number can pass or fail on different days.
 */
package com.tortatix.dota2app.authx;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

// 提供用于处理身份证号的各种工具方法
final class IdCardUtil {
  // 身份证号使用的加权因子
  public static final int[] weights;
  // 身份证号各区域代码和名称的映射关系
  public static final Map<Integer, String> regionNames;
  
  static {
    weights = new int[] {};
    // isValidRegion looks only at the key set: a region code is valid exactly when it is a key in
    // this map.
    regionNames = new HashMap<Integer, String>();
    regionNames.put(Integer.valueOf(11), "");
    regionNames.put(Integer.valueOf(12), "");
    regionNames.put(Integer.valueOf(13), "");
    regionNames.put(Integer.valueOf(14), "");
    regionNames.put(Integer.valueOf(15), "内蒙古自治区");   // 内蒙古
    regionNames.put(Integer.valueOf(21), "");
    regionNames.put(Integer.valueOf(22), "");
    regionNames.put(Integer.valueOf(23), "");
    regionNames.put(Integer.valueOf(31), "");
    regionNames.put(Integer.valueOf(32), "");
    regionNames.put(Integer.valueOf(33), "");
    regionNames.put(Integer.valueOf(34), "");
    regionNames.put(Integer.valueOf(35), "");
    regionNames.put(Integer.valueOf(36), "");
    regionNames.put(Integer.valueOf(37), "");
    regionNames.put(Integer.valueOf(41), "");
    regionNames.put(Integer.valueOf(42), "");
    regionNames.put(Integer.valueOf(43), "");
    regionNames.put(Integer.valueOf(44), "");
    regionNames.put(Integer.valueOf(45), "广西壮族自治区"); // 广西
    regionNames.put(Integer.valueOf(46), "");
    regionNames.put(Integer.valueOf(50), "");
    regionNames.put(Integer.valueOf(51), "");
    regionNames.put(Integer.valueOf(52), "");
    regionNames.put(Integer.valueOf(53), "");
    regionNames.put(Integer.valueOf(54), "");
    regionNames.put(Integer.valueOf(61), "");
    regionNames.put(Integer.valueOf(62), "");
    regionNames.put(Integer.valueOf(63), "");
    regionNames.put(Integer.valueOf(64), "宁夏回族自治区"); // 宁夏
    regionNames.put(Integer.valueOf(65), "新疆维吾尔自治区"); // 新疆
  }
  
  /**
   * 将15位的身份证号码转换为18位的新式身份证号码，并校验其合法性
   * 
   * @param idCard 身份证号
   */
  public static String normalizeId(String idCard) {
    // 判断身份证号的长度
    String newId;
    // Any length other than 15 or 18 returns null; a null idCard throws NullPointerException here.
    switch (idCard.length()) {
      case 15:
        // A 15-digit number gets "19" inserted after the six-character prefix, giving 6 + 2 + 9 =
        // 17 characters, and the computed check character makes 18.
        StringBuilder sb = new StringBuilder(18);
        // 插入世纪编号
        sb.append(idCard.substring(0, 6));
        sb.append("19");
        sb.append(idCard.substring(6));
        
        newId = sb.toString();
        
        // 计算并插入检验字符
        char checkChar = IdCardUtil.computeCheckChar(newId);
        sb.append(checkChar);
        
        newId = sb.toString();
        
        break;
      case 18:
        if (IdCardUtil.isCheckCharValid(idCard)) {
          newId = idCard;
        } else {
          return null;
        }
        break;
      default:
        return null;
    }
    
    // Rejects non-numeric content in the first 17 characters; the parsed value itself is
    // discarded.
    try {
    	Long.valueOf(newId.substring(0, 17));
    } catch (Exception err) {
    	return null;
    }
    
    // 验证区域编码和生日信息
    if (!IdCardUtil.isValidRegion(newId)
        || !IdCardUtil.isValidBirthDate(newId)) {
      return null;
    }
    
    return newId;
  }
  
  /**
   * 判断是否是女性身份证
   */
  public static boolean isFemale(String idCard) {
    // Example: sequence 123 is odd and gives false, while 124 gives true.
    return (IdCardUtil.getSequenceCode(idCard) & 1) == 0; // 偶数是女性
  }
  
  /**
   * 获取身份证号的顺序码
   */
  public static int getSequenceCode(String idCard) {
    return Integer.valueOf(idCard.substring(14, 17)).intValue();
  }
  
  /**
   * 获取18位身份证制的出生年份
   */
  public static int getBirthYear(String idCard) {
    return Integer.valueOf(idCard.substring(6, 10)).intValue();
  }
  
  /**
   * 获取18位身份证制的出生月份
   */
  public static int getBirthMonth(String idCard) {
    return Integer.valueOf(idCard.substring(10, 12)).intValue();
  }
  
  /**
   * 获取18位身份证制的出生日
   */
  public static int getBirthDay(String idCard) {
    return Integer.valueOf(idCard.substring(12, 14)).intValue();
  }
  
  /**
   * 获取18位身份证制的出生日期字符串表示
   */
  public static String getBirthDateString(String idCard) {
    return idCard.substring(6, 14);
  }
  
  /**
   * 获取18位身份证号的区域编号
   */
  public static int getRegionCode(String idCard) {
    return Integer.valueOf(idCard.substring(0, 2)).intValue();
  }
  
  /**
   * 获取18位身份证号的年龄(周岁)
   */
  public static int getAge(String idCard) {
    return IdCardUtil.calculateAge(
    		IdCardUtil.getBirthYear(idCard),
    		IdCardUtil.getBirthMonth(idCard),
    		IdCardUtil.getBirthDay(idCard));
  }
  
  /**
   * 根据生年月日计算年龄
   */
  public static int calculateAge(int birthYear, int birthMonth, int birthDay) {
  	Calendar calendar = Calendar.getInstance();
    int thisYear = calendar.get(Calendar.YEAR);
    int thisMonth = calendar.get(Calendar.MONTH) + 1;
    int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
    
    int age = thisYear - birthYear;
    int adjust = 0;
    // 今年的生日还没到时减去一岁
    int diff = thisMonth - birthMonth;
    if (diff < 0) {
      adjust = -1;
    } else if (diff <= 0 && thisDay - birthDay < 0) {
      adjust = -1;
    }

    return age + adjust;
  }
  
  /**
   * 判断某个年份是否是闰年
   */
  public static boolean isLeapYear(int year) {
    // Divisible by 400 is always leap; otherwise divisible by 4 but not by 100. So 2000 is leap
    // and 1900 is not.
    return (year % 400) == 0 || ((year % 4 == 0) && (year % 100) != 0);
  }
  
  /**
   * 某年某月的天数
   */
  public static int daysInMonth(int year, int month) {
    switch (month) {
      case 2:
        return isLeapYear(year) ? 29 : 28;
        
      case 4:
      case 6:
      case 9:
      case 11:
        return 30;
        
      default:
        // Every month not listed, including out-of-range values such as 13, gets 31, so callers
        // check the month range first.
        return 31;
    }
  }
  
  /**
   * 计算加权和
   */
  public static int weightedSum(String idCard) {
    int sum = 0;
    
    // A trailing x or X adds 10 to the sum and is left out of the digit loop; any other last
    // character is weighted as a digit.
    int n = idCard.length() - 1;
    char lastChar = idCard.charAt(n);
    if (lastChar == 'x' || lastChar == 'X') {
      sum = 10;
    } else {
      ++n;
    }
    
    for (int i = 0; i < n; ++i) {
      sum += IdCardUtil.weights[i] * (idCard.charAt(i) - '0');
    }
    
    return sum;
  }
  
  /**
   * 计算检验字符
   */
  public static char computeCheckChar(String idCard) {
    int weightedSum = IdCardUtil.weightedSum(idCard);
    char checkBit;
    // Remainders 0, 1 and 2 map to '1', '0' and lowercase 'x'. Remainders 3 to 10 give 12 minus
    // the remainder, for example 5 gives '7'.
    switch (weightedSum % 11) {
      case 0:
        checkBit = '1';
        break;
      case 1:
        checkBit = '0';
        break;
      case 2:
        checkBit = 'x';
        break;
      default:
        checkBit = Character.forDigit(12 - (weightedSum % 11), 10);
        break;
    }
    
    return checkBit;
  }
  
  /**
   * 判断某个18位身份证号的检验字符是否正确
   */
  public static boolean isCheckCharValid(String idCard) {
    // The number is valid when the sum, including its check character, leaves remainder 1 modulo
    // 11; both x and X are accepted.
    return (IdCardUtil.weightedSum(idCard) % 11) == 1;
  }
  
  /**
   * 判断生日是否合法
   */
  public static boolean isValidBirthDate(String idCard) {
    int month = IdCardUtil.getBirthMonth(idCard);
    if (month < 1 || month > 12) {
      return false;
    }
    
    int year = IdCardUtil.getBirthYear(idCard);
    // The month is checked first so daysInMonth only sees 1 to 12. For example, day 29 of month 2
    // passes only in a leap year.
    int day = IdCardUtil.getBirthDay(idCard); // 仅获取原始的日期
    if (day < 1 || day > IdCardUtil.daysInMonth(year, month)) {
      return false;
    }
    
    int age = calculateAge(year, month, day);
    // This also rejects birth dates in the future, which give a negative age, and ages above 150.
    return age >= 0 && age <= 150;
  }
  
  /**
   * 判断区域编号是否合法
   */
  public static boolean isValidRegion(String idCard) {
    int regionCode = IdCardUtil.getRegionCode(idCard);
    return IdCardUtil.regionNames.get(Integer.valueOf(regionCode)) != null;
  }
}
