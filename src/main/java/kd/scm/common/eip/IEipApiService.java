package kd.scm.common.eip;

/**
 * 集成接口服务：EipMappingService 按接口名称给出的实现类都实现此接口
 */
public interface IEipApiService {
}
